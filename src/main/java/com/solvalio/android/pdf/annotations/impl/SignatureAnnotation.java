/*
 * Exposes the widget of a signature field. Its value and signed state come from the field, and the
 * only edit allowed is clearing the signature.
 */
package com.solvalio.android.pdf.annotations.impl;

import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.android.pdf.PdfException;
import com.solvalio.android.pdf.annotations.b.SignatureAnnot;
import com.solvalio.android.pdf.annotations.fields.FormField;
import com.solvalio.android.pdf.annotations.types.FieldWidget;
import com.solvalio.android.pdf.form.fields.SignatureField;
import com.solvalio.android.pdf.form.values.SignatureValue;
import com.solvalio.android.pdf.xfa.FieldPath;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;

/**
 * The widget of a signature field; its value is a SignatureValue.
 */
public class SignatureAnnotation extends FieldWidget implements FormField, SignatureAnnot {

	public SignatureAnnotation(DocumentPage page, PDAnnotationWidget pd, FieldPath field) {
		super(page, pd, field);
	}

	public Object getValue() {
		// A new SignatureValue is built on each call, and the field's PDField must be a
		// PDSignatureField.
		return new SignatureValue(field.getDocument(), (PDSignatureField) field.getPdField());
	}

	public boolean isSigned() {
		return ((SignatureField) field).isSigned();
	}

	/** Only null is taken: it clears the signature and its appearance. */
	public void setSignature(Object signature) throws PdfException {
		if (signature != null)
			throw new PdfException("A signature is applied by signing the document");
		// The value is cleared on the field dictionary, which all its widgets share, while only
		// this widget's appearance is removed; the change is marked through the field's document,
		// not through this annotation's page.
		field.getPdField().getCOSObject().removeItem(COSName.V);
		pd.getCOSObject().removeItem(COSName.AP);
		field.getDocument().setChanged();
	}
}
