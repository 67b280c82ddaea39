/*
 * Adds date views to a TextField: the parsed Calendar, the kind of date and the script format
 * type. All three are derived from the field's format script on each call.
 */
package com.solvalio.android.pdf.form.values;

import com.solvalio.android.pdf.form.DateFormatType;
import com.solvalio.android.pdf.form.DateType;
import com.solvalio.android.pdf.form.fields.TextField;
import com.solvalio.notes.javascript.DateTimeField.JSFormatType;

import java.util.Calendar;

/**
 * The value of a date or time text field.
 */
public class DateTimeValue extends TextValue {

	public DateTimeValue(TextField field) {
		super(field);
	}

	/** The stored date, or null when there is none. */
	public Calendar getCalendar() {
		return field.getCalendar();
	}

	/** DATE, TIME or DATETIME; null when the field has no date format. */
	public DateFormatType getFormat() {
		DateType type = field.getDateType();
		// Converts by constant name, so DateType and DateFormatType must share DATE, TIME and
		// DATETIME; a name missing from DateFormatType throws IllegalArgumentException.
		return type != null ? DateFormatType.valueOf(type.name()) : null;
	}

	public JSFormatType getJSFormat() {
		return field.getJSFormat();
	}
}
