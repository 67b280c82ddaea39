/*
 * Base row for fields whose value is a set of chosen strings, shown as one spinner line. bind
 * creates an empty options vector, lets the subclass fill it through loadOptions, then finds the
 * spinner and draws it. setOptions, called by the dialogs, replaces the vector and redraws.
 * getChoices and isMultiSelect tell the dialogs what to offer.
 */
package com.solvalio.dialogs.formfilldialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.solvalio.activities.notes.FormFillActivity;
import com.solvalio.activities.notes.NotesMenuIds;
import com.solvalio.android.pdf.xfa.FieldPath;
import com.solvalio.viewer.util.ViewerUtils;

import java.util.Vector;

public abstract class OptionsFieldRow extends FieldRow {

	private Spinner spinner;
	protected Vector<String> options;

	public OptionsFieldRow(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public void bind(FieldPath field, FormFillActivity formFillActivity) {
		super.bind(field, formFillActivity);
		// Must exist before loadOptions, which adds to it.
		options = new Vector<String>();

		loadOptions();

		// The spinner is looked up after loadOptions, so loadOptions must not redraw.
		spinner = (Spinner) findViewById(NotesMenuIds.fieldValue);
		spinner.setOnTouchListener(formFillActivity);
		spinner.setOnKeyListener(formFillActivity);
		updateSpinner();
	}

	public void setOptions(Vector<String> options) {
		this.options = options;
		updateSpinner();
	}

	protected abstract void loadOptions();

	public abstract Vector<String> getChoices();

	public Vector<String> getOptions() {
		return this.options;
	}

	public void updateSpinner() {

		String text = "<none selected>";
		int i = 0;
		for (String option : options) {

			if (i != 0) {
				option = text + option;
			}

			if (i < options.size() - 1) {
				option = option + ", ";
			}
			i++;
			text = option;
		}

		if (ViewerUtils.isEmpty(text)) {
			text = "<none selected>";
		}

		String[] values = new String[] { text };

		// A one-item adapter, so the spinner shows the summary text and never a real list.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, values);
		spinner.setAdapter(adapter);
	}

	public abstract boolean isMultiSelect();
}
