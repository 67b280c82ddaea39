/*
 * Lets date and time pickers read a field's format kind and current calendar, then write back both
 * the shown text and its calendar.
 */
package com.solvalio.notes.javascript;

import java.util.Calendar;

/**
 * A form text field whose value is kept by a JavaScript format (AFNumber_Format, AFDate_Format...).
 */
public interface DateTimeField {

	/**
	 * The kind of value the field's format script keeps.
	 */
	enum JSFormatType {
		/**
		 * JSDatePickerDialog opens a time picker only for TIME. NUMERIC and DATE both get a date
		 * picker.
		 */
		NUMERIC, DATE, TIME
	}

	/**
	 * The picked date and time, or null when none has been picked.
	 */
	Calendar getCalendar();

	JSFormatType getJSFormat();

	String getValue();

	/**
	 * Shows the formatted text and keeps the calendar it came from.
	 */
	void setDateTime(String text, Calendar calendar);
}
