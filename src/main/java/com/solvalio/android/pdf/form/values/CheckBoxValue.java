/*
 * Lets a widget set a check box's value. It passes validate false and no completion slot, so
 * CheckboxField's off handling applies unchanged.
 */
package com.solvalio.android.pdf.form.values;

import com.solvalio.android.pdf.PdfException;
import com.solvalio.android.pdf.form.fields.CheckboxField;

/**
 * The value of a check box field: an export value, or "off".
 */
public class CheckBoxValue {

	private final CheckboxField field;

	public CheckBoxValue(CheckboxField field) {
		this.field = field;
	}

	public void setValue(String value) throws PdfException {
		field.setValue(value, false, null);
	}
}
