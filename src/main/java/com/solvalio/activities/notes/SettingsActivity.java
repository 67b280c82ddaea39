package com.solvalio.activities.notes;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.solvalio.activities.viewer.PDFViewerApp;
import com.solvalio.notes.defaults.modes.SignaturePolicy;
import com.solvalio.settings.ViewerPrefs;

/**
 * Activity for the notes settings
 *
 */
public class SettingsActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener {

    /* (non-Javadoc)
     * @see android.preference.PreferenceActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate (Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// The screen is built from the XML resource, and the title gets a suffix appended.
	addPreferencesFromResource(XmlIds.notesSettings);
	setTitle(getTitle() + " - " + getString(NotesStringIds.notesSettingsTitle));

	// Like the toolbar and advanced screens, these rows edit the viewer's settings in place; the
	// viewer stores them and applies them when it comes back (NotesView.reloadSettings).
	CheckBoxPreference highlight = (CheckBoxPreference) findPreference("highlightfields");
	highlight.setChecked(ViewerPrefs.getHighlightFields());
	highlight.setOnPreferenceChangeListener(this);
	ListPreference javaScript = (ListPreference) findPreference("jsEnabled");
	javaScript.setValue(SignaturePolicy.getCurrentMode());
	javaScript.setOnPreferenceChangeListener(this);
    }

    @Override
    public boolean onPreferenceChange (Preference preference, Object newValue) {
	if (preference.getKey().equals("highlightfields"))
	    ViewerPrefs.setHighlightFields((Boolean) newValue);
	else
	    SignaturePolicy.setCurrentMode((String) newValue);
	((PDFViewerApp) getApplication()).setReloadRequired(true);
	return true;
    }
}
