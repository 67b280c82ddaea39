/*
 * Base type for button fields. It shares FormFieldBase's value reading, reset and appearance
 * refresh over the document snapshot.
 */
package com.solvalio.android.pdf.form.fields;

import com.solvalio.android.destinations.DocumentSnapshot;

import org.apache.pdfbox.pdmodel.interactive.form.PDButton;

/**
 * A check box, radio button or push button field.
 */
public class ButtonField extends FormFieldBase {

	public ButtonField(DocumentSnapshot doc, PDButton field) {
		super(doc, field);
	}
}
