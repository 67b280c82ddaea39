/*
 * Edits a choice (list or combo) form field through the shared options row. The options vector
 * holds the selection: loadOptions fills it from the field's selected values during bind, and
 * refresh replaces it with the current value. commit writes it back as a list for multi-select
 * fields, otherwise as the first entry or null.
 */
package com.solvalio.dialogs.formfilldialog;

import android.content.Context;
import android.util.AttributeSet;

import com.solvalio.activities.notes.FormFillActivity;
import com.solvalio.android.pdf.xfa.FieldPath;
import com.solvalio.android.pdf.form.fields.ChoiceField;
import com.solvalio.android.pdf.PdfException;
import com.solvalio.viewer.util.ViewerUtils;

import java.util.Vector;

public class ChoiceFieldRow extends OptionsFieldRow {

	public ChoiceFieldRow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void refresh() {

		// Refresh always yields at most one entry, even for a multi-select field, because only the
		// single current value is read.
		Vector<String> options = new Vector<String>();
		String val = ((ChoiceField) field).getCurrentValue();

		if (!ViewerUtils.isEmpty(val)) {
			options.add(val);
		}

		setOptions(options);

	}

	@Override
	public void bind(FieldPath field, FormFillActivity formFillActivity) {
		super.bind(field, formFillActivity);
	}

	@Override
	public void commit(Integer[] pageAffected) throws PdfException {

		// For a single-select field, an empty selection clears the value by writing null.
		if (((ChoiceField) field).isMultiSelect()) {
			((ChoiceField) field).setValues(options, false, false, pageAffected);
		} else if (options.size() > 0) {
			((ChoiceField) field).setValue(options.get(0), false, false, pageAffected);
		} else {
			((ChoiceField) field).setValue(null, false, false, pageAffected);
		}

	}

	@Override
	public void loadOptions() {

		if (((ChoiceField) field).isMultiSelect()) {
			for (String s : ((ChoiceField) field).getSelectedValues()) {
				options.add(s);
			}
		} else {
			// Single-select adds the selected value as is, so the list holds one entry even if
			// that value is null.
			options.add(((ChoiceField) field).getSelectedValue());
		}

	}

	@Override
	public Vector<String> getChoices() {
		// These are all the values the user can pick from, as opposed to the selected ones kept in
		// options.
		return ((ChoiceField) field).getOptions();
	}

	@Override
	public boolean isMultiSelect() {
		return ((ChoiceField) field).isMultiSelect();
	}


}
