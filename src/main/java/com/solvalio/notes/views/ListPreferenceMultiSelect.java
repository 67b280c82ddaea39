package com.solvalio.notes.views;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * ListPreferenceMultiSelect will allow the user to pick zero or more options, using checkboxes.
 */
public class ListPreferenceMultiSelect extends ListPreference {
	private SelectionListener listener;
	/**
	 * One checkbox state per entry, index-aligned with getEntries().
	 */
	boolean[] selections;
	/**
	 * The states when the dialog opened, put back when it is cancelled.
	 */
	private boolean[] savedSelections;
	
	public ListPreferenceMultiSelect(Context context) {
		this(context, null);
	}

	public ListPreferenceMultiSelect(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Made in code there are no entries yet; setEntries sizes the array then.
		selections = new boolean[getEntries() == null ? 0 : getEntries().length];
	}
	
	/**
	 * Sets the listener to be notified when the dialog has been closed with a
	 * positive result.
	 * @param listener The listener to be notified
	 */
	public void setListener(SelectionListener listener) {
		this.listener = listener;
	}
	
	public boolean[] getSelections() {
		return selections;
	};
	
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// Toggles were already written into selections while the dialog was open, so the listener
		// only marks when to read them; a cancel puts back the states the dialog opened with.
		if (!positiveResult)
			selections = savedSelections;
		if (positiveResult && listener != null)
			listener.onSelectionChanged(this);
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		// The dialog reads its initial checks from selections and writes toggles back into the
		// same array.
		savedSelections = selections.clone();
		builder.setMultiChoiceItems(getEntries(), selections, new MultiChoiceClickListener(this));
	}

	@Override
	public void setEntries(CharSequence[] entries) {
		super.setEntries(entries);
		// Replacing the entries clears every checkbox state.
		selections = new boolean[entries.length];
	}
}
