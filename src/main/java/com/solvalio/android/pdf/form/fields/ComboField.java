/*
 * Narrows ChoiceField to PDFBox combo boxes; isEditable returns true only for this kind when the
 * edit flag is set.
 */
package com.solvalio.android.pdf.form.fields;

import com.solvalio.android.destinations.DocumentSnapshot;

import org.apache.pdfbox.pdmodel.interactive.form.PDComboBox;

/**
 * A combo box field.
 */
public class ComboField extends ChoiceField {

	public ComboField(DocumentSnapshot doc, PDComboBox field) {
		super(doc, field);
	}
}
