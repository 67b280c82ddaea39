/*
 * Same five values as DateTimeCallback; DateTimePickerDialog takes either one through its own
 * constructor.
 */
package com.solvalio.viewer.dialogs;

/**
 * Receives the date and time picked in a DateTimePickerDialog. The month is 0-based, the hour
 * 0-23.
 */
public interface DateTimeListener {

	public void setDateTimeValues(int year, int month, int day, int hour, int minute);
}
