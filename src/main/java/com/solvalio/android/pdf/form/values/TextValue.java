/*
 * Lets a widget set a text field: setValue passes format true, keystroke and validate false, and
 * no completion slot.
 */
package com.solvalio.android.pdf.form.values;

import com.solvalio.android.pdf.PdfException;
import com.solvalio.android.pdf.form.fields.TextField;

/**
 * The value of a text field, as a widget hands it out.
 */
public class TextValue {

	protected final TextField field;

	public TextValue(TextField field) {
		this.field = field;
	}

	public void setValue(String value) throws PdfException {
		field.setValue(value, true, false, false, null);
	}
}
