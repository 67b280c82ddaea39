/*
 * Exposes a PDFBox signature field's signature dictionary as its value. Both getValue and isSigned
 * read it fresh on every call, so signing is seen at once.
 */
package com.solvalio.android.pdf.form.fields;

import com.solvalio.android.destinations.DocumentSnapshot;

import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;

/**
 * A signature field; its value is the signature dictionary once signed.
 */
public class SignatureField extends FormFieldBase {

	public SignatureField(DocumentSnapshot doc, PDSignatureField field) {
		super(doc, field);
	}

	@Override
	public Object getValue() {
		return ((PDSignatureField) field).getSignature();
	}

	public boolean isSigned() {
		return ((PDSignatureField) field).getSignature() != null;
	}
}
