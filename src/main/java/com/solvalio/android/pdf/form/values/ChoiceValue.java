/*
 * Holds a choice field for widget code and forwards only its multi-select flag, which ChoiceField
 * reads from PDFBox.
 */
package com.solvalio.android.pdf.form.values;

import com.solvalio.android.pdf.form.fields.ChoiceField;

/**
 * The value of a combo box or list box field.
 */
public class ChoiceValue {

	private final ChoiceField field;

	public ChoiceValue(ChoiceField field) {
		this.field = field;
	}

	public boolean isMultiSelect() {
		return field.isMultiSelect();
	}
}
