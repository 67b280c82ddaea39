/*
 * Edits a date form field as text in a row. bind fills the edit box from the stored value and
 * hooks the activity's touch and key listeners, and setDateFromFields formats picked date parts
 * with the field's own date format. commit writes the box text back to the field, and getCalendar
 * supplies a starting date, falling back to now.
 */
package com.solvalio.dialogs.formfilldialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.solvalio.activities.notes.FormFillActivity;
import com.solvalio.activities.notes.NotesMenuIds;
import com.solvalio.android.pdf.xfa.FieldPath;
import com.solvalio.android.pdf.form.fields.TextField;
import com.solvalio.android.pdf.PdfException;
import com.solvalio.viewer.util.ViewerUtils;

import java.util.Calendar;

public class DateFieldRow extends FieldRow {

	private EditText editText;

	public DateFieldRow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void refresh() {

		String currVal = ((TextField) field).getCurrentValue();

		// A null current value clears the box instead of leaving old text.
		if (currVal == null) {
			editText.setText("");
		} else {
			editText.setText(currVal);
		}

	}

	/**
	 * month is zero-based as with Calendar, so March is 2; seconds and milliseconds keep the
	 * values from the current time.
	 */
	public void setDateFromFields(int year, int month, int day, int hourOfDay, int minute) throws PdfException {

		Calendar cal = Calendar.getInstance();
		cal.set(year, month, day, hourOfDay, minute);

		// Only the edit box changes here; the field is updated on commit.
		editText.setText(((TextField) field).getDateFormat().format(cal.getTime()));

	}

	@Override
	public void bind(FieldPath field, FormFillActivity formFillActivity) {
		super.bind(field, formFillActivity);

		editText = (EditText) findViewById(NotesMenuIds.fieldValue);
		editText.setOnTouchListener(formFillActivity);
		editText.setOnKeyListener(formFillActivity);

		String val = ((TextField) field).getValue();

		// An empty stored value leaves whatever text the layout provides.
		if (!ViewerUtils.isEmpty(val)) {
			editText.setText(val);
		}

	}

	@Override
	public void commit(Integer[] pageAffected) throws PdfException {

		((TextField) field).setValue(editText.getText().toString(), true, false, false, pageAffected);

	}

	public Calendar getCalendar() {

		Calendar cal = ((TextField) field).getCalendar();
		if (cal == null) {
			// With no date on the field, a picker opened from this starts at the current date and
			// time.
			cal = Calendar.getInstance();
		}
		return cal;
	}

	public TextField getDateField() {
		return ((TextField) field);
	}
	@Override
	public FieldPath getField() {
		return getDateField();
	}
}
