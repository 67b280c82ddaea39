/*
 * Tells apart date, time and combined date-time values of a date field.
 */
package com.solvalio.android.pdf.form;

/**
 * What a date field value holds; picks the picker for the field.
 */
public enum DateFormatType {
	DATE, TIME, DATETIME
}
