/*
 * Adds nothing to CheckboxField, so value reading, setting and widget wrapping are all inherited
 * unchanged under a second type name.
 */
package com.solvalio.android.pdf.form.fields;

import com.solvalio.android.destinations.DocumentSnapshot;

import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;

/**
 * The check box field type that the form fill screen dispatches on.
 */
public class CheckBoxField extends CheckboxField {

	public CheckBoxField(DocumentSnapshot doc, PDCheckBox field) {
		super(doc, field);
	}
}
