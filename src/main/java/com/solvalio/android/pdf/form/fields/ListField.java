/*
 * Narrows ChoiceField to PDFBox list boxes; reading and writing the selection, including
 * multi-select, come unchanged from ChoiceField.
 */
package com.solvalio.android.pdf.form.fields;

import com.solvalio.android.destinations.DocumentSnapshot;

import org.apache.pdfbox.pdmodel.interactive.form.PDListBox;

/**
 * A list box field.
 */
public class ListField extends ChoiceField {

	public ListField(DocumentSnapshot doc, PDListBox field) {
		super(doc, field);
	}
}
