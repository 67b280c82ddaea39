/*
 * Minimal view of a radio button that gives only its export value.
 */
package com.solvalio.android.pdf.annotations.widgets;

/**
 * A radio button widget; its export value is the field value when it is on.
 */
public interface RadioButtonWidget {

	public String getExportValue();
}
