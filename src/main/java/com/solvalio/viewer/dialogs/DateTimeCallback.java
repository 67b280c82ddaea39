/*
 * One callback, whose values TextEntryDialog takes from Calendar fields such as MONTH and
 * HOUR_OF_DAY.
 */
package com.solvalio.viewer.dialogs;

/**
 * Receives the date and time picked in a DateTimePickerDialog or typed in a TextEntryDialog.
 * The month is 0-based, the hour 0-23.
 */
public interface DateTimeCallback {

	public void onDateTimeSet(int year, int month, int day, int hour, int minute);
}
