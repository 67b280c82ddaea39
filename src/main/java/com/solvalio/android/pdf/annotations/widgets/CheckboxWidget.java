/*
 * Minimal view of a check box that gives only its export value.
 */
package com.solvalio.android.pdf.annotations.widgets;

/**
 * A check box widget; its export value is the field value when checked.
 */
public interface CheckboxWidget {

	public String getExportValue();
}
