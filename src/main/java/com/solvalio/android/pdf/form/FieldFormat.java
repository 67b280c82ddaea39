/*
 * NONE is the format of any field without a numeric format script.
 */
package com.solvalio.android.pdf.form;

/**
 * The format of a text field: NUMERIC for an AFNumber_ format script.
 */
public enum FieldFormat {
	NONE, NUMERIC
}
