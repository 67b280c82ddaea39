package com.solvalio.activities.notes;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Activity for the notes settings
 *
 */
public class SettingsActivity extends PreferenceActivity {

    /* (non-Javadoc)
     * @see android.preference.PreferenceActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate (Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// The screen is built entirely from the XML resource, and the title gets a suffix appended.
	addPreferencesFromResource(XmlIds.notesSettings);
	setTitle(getTitle() + " - " + getString(NotesStringIds.notesSettingsTitle));
    }
}
