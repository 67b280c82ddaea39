/*
 * Shows a checkbox form field as a row whose checkbox mirrors the field's value. Bind reads the
 * stored value and refresh reads the current one. Any non-null value other than "off" (ignoring
 * case) ticks the box, and commit writes back an export value or "Off".
 */
package com.solvalio.dialogs.formfilldialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import com.solvalio.activities.notes.FormFillActivity;
import com.solvalio.activities.notes.NotesMenuIds;
import com.solvalio.android.pdf.annotations.widgets.CheckboxWidget;
import com.solvalio.android.pdf.xfa.FieldPath;
import com.solvalio.android.pdf.form.fields.CheckboxField;
import com.solvalio.android.pdf.PdfException;

/**
 * Clicks anywhere on the row are routed to onClick, which flips the checkbox; the field itself
 * only changes on commit.
 */
public class CheckboxFieldRow extends FieldRow implements View.OnClickListener {

	private CheckBox checkBox;

	public CheckboxFieldRow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void refresh() {

		String state = ((CheckboxField) field).getCurrentValue();

		// For example, "Yes" or "ON" ticks the box, while null, "Off" or "OFF" clears it.
		if (state != null && !state.equalsIgnoreCase("off")) {
			checkBox.setChecked(true);
		} else {
			checkBox.setChecked(false);
		}

	}

	@Override
	public void bind(FieldPath field, FormFillActivity formFillActivity) {
		super.bind(field, formFillActivity);

		// super.bind must run first so that field is set before it is cast below.
		checkBox = (CheckBox) findViewById(NotesMenuIds.fieldValue);
		setOnClickListener(this);
		String state = ((CheckboxField) field).getValue();

		if (state != null && !state.equalsIgnoreCase("off")) {
			checkBox.setChecked(true);
		} else {
			checkBox.setChecked(false);
		}
	}

	@Override
	public void commit(Integer[] pageAffected) throws PdfException {

		// The checked state is taken from the first widget only, so a field with no widgets would
		// fail here.
		CheckboxWidget widget = ((CheckboxField) field).getWidgets().get(0);
		String state = null;
		if (checkBox.isChecked()) {
			state = widget.getExportValue();
		} else {
			// The PDF off state is written with this exact casing, while reading compares without
			// regard to case.
			state = "Off";
		}

		((CheckboxField) field).setValue(state, false, pageAffected);

	}

	@Override
	public void onClick(View view) {
		// Clicking the row toggles the checkbox
		checkBox.setChecked(!checkBox.isChecked());

	}
}
