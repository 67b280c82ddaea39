/*
 * show copies the start calendar and opens a time picker for TIME fields and a date picker
 * otherwise. The matching callback updates that copy and hands the field short-format text plus
 * the calendar. show must come first, because both callbacks use the calendar it sets.
 */
package com.solvalio.notes.javascript.dialogs;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.solvalio.notes.javascript.DateTimeField;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Picks the date (or, for a time format, the time) of a JavaScript date field and hands the
 * formatted text to the field.
 */
public class JSDatePickerDialog implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

	private final DateTimeField field;
	private final Context context;
	private Calendar calendar;

	public JSDatePickerDialog(DateTimeField field, Context context) {
		this.field = field;
		this.context = context;
	}

	/**
	 * Starts from the given calendar, or from now when it is null.
	 */
	public void show(Calendar initial) {
		// Cloning keeps a cancelled picker from changing the caller's calendar.
		calendar = initial == null ? Calendar.getInstance() : (Calendar) initial.clone();
		if (field.getJSFormat() == DateTimeField.JSFormatType.TIME) {
			// false selects the 12-hour picker.
			new TimePickerDialog(context, this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show();
		} else {
			new DatePickerDialog(context, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
		}
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// set(year, month, day) keeps the hour and minute already in the calendar.
		calendar.set(year, month, day);
		// The text uses the device locale's short date style, so the same day reads differently on
		// different devices.
		field.setDateTime(DateFormat.getDateInstance(DateFormat.SHORT).format(calendar.getTime()), calendar);
	}

	@Override
	public void onTimeSet(TimePicker view, int hour, int minute) {
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		// Seconds and milliseconds keep their values from the start calendar.
		field.setDateTime(DateFormat.getTimeInstance(DateFormat.SHORT).format(calendar.getTime()), calendar);
	}
}
