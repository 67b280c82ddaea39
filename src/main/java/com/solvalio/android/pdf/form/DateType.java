/*
 * The three kinds of value a date text field's format script can give.
 */
package com.solvalio.android.pdf.form;

/**
 * What a date text field holds, read from its format script.
 */
public enum DateType {
	DATE, DATETIME, TIME
}
