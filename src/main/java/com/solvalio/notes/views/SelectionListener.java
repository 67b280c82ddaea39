package com.solvalio.notes.views;

/**
 * This listener will be notified when the user has selected items from a 
 * ListPreferenceMultiSelect dialog.
 *
 */
public interface SelectionListener {
	/**
	 * Called once the user has closed the multiple choice dialog with a positive result.
	 * 
	 * getSelections() will contain the current checkbox states.
	 * @param preference the preference whose selection changed
	 */
	void onSelectionChanged(ListPreferenceMultiSelect preference);
}
