/*
 * Lets a widget select a radio button by export value. Null turns the whole group off, and no
 * completion slot is passed to RadioButtonField.
 */
package com.solvalio.android.pdf.form.values;

import com.solvalio.android.pdf.PdfException;
import com.solvalio.android.pdf.form.fields.RadioButtonField;

/**
 * The value of a radio button group: the export value of the button that is on.
 */
public class RadioValue {

	private final RadioButtonField field;

	public RadioValue(RadioButtonField field) {
		this.field = field;
	}

	public void setValue(String value) throws PdfException {
		field.setValue(value, false, null);
	}
}
