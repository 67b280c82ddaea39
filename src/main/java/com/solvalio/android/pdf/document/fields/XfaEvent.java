/*
 * Carries a document snapshot and one of its signature fields to signing code and hands out the
 * field. The snapshot is kept for subclasses through a protected field.
 */
package com.solvalio.android.pdf.document.fields;

import com.solvalio.android.destinations.DocumentSnapshot;
import com.solvalio.android.pdf.document.DocumentEvent;

import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;

/**
 * A signature field of a document: what signing and the signature preview work on.
 */
public class XfaEvent implements DocumentEvent {

	protected final DocumentSnapshot doc;
	protected final PDSignatureField field;

	public XfaEvent(DocumentSnapshot doc, PDSignatureField field) {
		this.doc = doc;
		this.field = field;
	}

	public PDSignatureField getSignatureField() {
		return field;
	}
}
