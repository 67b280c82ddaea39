/*
 * Edits a radio button group through the shared options row, holding at most one selected export
 * value. loadOptions and refresh read the field's value, getChoices lists one export value per
 * widget, and commit writes the first option or null back. The field is always single-select.
 */
package com.solvalio.dialogs.formfilldialog;

import android.content.Context;
import android.util.AttributeSet;

import com.solvalio.android.pdf.annotations.widgets.RadioButtonWidget;
import com.solvalio.android.pdf.form.fields.RadioButtonField;
import com.solvalio.android.pdf.PdfException;

import java.util.Vector;

public class RadioButtonFieldRow extends OptionsFieldRow {

	/**
	 * Built on the first getChoices call and kept for the life of the row.
	 */
	Vector<String> choices;

	public RadioButtonFieldRow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void refresh() {

		// Reads the field again, as the other rows do.
		Vector<String> options = new Vector<String>();
		if (((RadioButtonField) field).getValue() != null)
			options.add(((RadioButtonField) field).getValue());
		setOptions(options);

	}

	@Override
	public void commit(Integer[] pageAffected) throws PdfException {
		// An empty selection is written as null, which clears the group.
		if (options.size() > 0) {
			((RadioButtonField) field).setValue(options.get(0), false, pageAffected);
		} else {
			((RadioButtonField) field).setValue(null, false, pageAffected);
		}

	}

	@Override
	public void loadOptions() {

		String val = ((RadioButtonField) field).getValue();

		if (val != null) {
			options.add(val);
		}

	}

	@Override
	public Vector<String> getChoices() {

		if (choices == null) {
			choices = new Vector<String>();

			// Widgets sharing an export value give repeated entries, in widget order.
			for (RadioButtonWidget widget : ((RadioButtonField) field).getWidgets()) {
				choices.add(widget.getExportValue());
			}
		}
		return choices;
	}

	@Override
	public boolean isMultiSelect() {
		return false;
	}
}
