package com.solvalio.notes.views;

import android.content.DialogInterface;
import android.content.DialogInterface.OnMultiChoiceClickListener;

/**
 * Updates the selection buffer when the user toggles an item in the UI.
 */
class MultiChoiceClickListener implements OnMultiChoiceClickListener {
	
	final ListPreferenceMultiSelect preference;
	
	MultiChoiceClickListener(final ListPreferenceMultiSelect preference) {
		this.preference = preference;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// Writes straight into the preference's array. "which" is the item's index in
		// getEntries(), which matches the selections index.
		preference.selections[which] = isChecked;
	}
}
