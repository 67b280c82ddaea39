/*
 * Builds a date picker above a time picker, both set to the given values. Each public constructor
 * sets one receiver after the shared private constructor has built the view. OK reads both pickers
 * and calls whichever receiver is set.
 */
package com.solvalio.viewer.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

/**
 * Picks a date and a time in one dialog; OK reports both to the callback or listener.
 */
public class DateTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	private final DatePicker datePicker;
	private final TimePicker timePicker;
	private DateTimeCallback callback;
	private DateTimeListener listener;

	public DateTimePickerDialog(Context context, DateTimeCallback callback, int year, int month, int day, int hour, int minute) {
		this(context, year, month, day, hour, minute);
		this.callback = callback;
	}

	public DateTimePickerDialog(Context context, DateTimeListener listener, int year, int month, int day, int hour, int minute) {
		this(context, year, month, day, hour, minute);
		this.listener = listener;
	}

	private DateTimePickerDialog(Context context, int year, int month, int day, int hour, int minute) {
		super(context);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		datePicker = new DatePicker(context);
		datePicker.updateDate(year, month, day);
		timePicker = new TimePicker(context);
		timePicker.setHour(hour);
		timePicker.setMinute(minute);
		content.addView(datePicker);
		content.addView(timePicker);
		setView(content);
		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
		// A null listener makes Cancel just close the dialog without calling anything.
		setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int year = datePicker.getYear();
		// DatePicker months are 0-based and TimePicker hours run 0-23, matching the receivers'
		// contract.
		int month = datePicker.getMonth();
		int day = datePicker.getDayOfMonth();
		int hour = timePicker.getHour();
		int minute = timePicker.getMinute();
		// Both receivers are checked, though each constructor sets only one.
		if (callback != null) {
			callback.onDateTimeSet(year, month, day, hour, minute);
		}
		if (listener != null) {
			listener.setDateTimeValues(year, month, day, hour, minute);
		}
	}
}
