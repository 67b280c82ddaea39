/*
 * Push buttons hold no value, so getValue always returns null whatever the PDF stores; everything
 * else comes from ButtonField.
 */
package com.solvalio.android.pdf.form.fields;

import com.solvalio.android.destinations.DocumentSnapshot;

import org.apache.pdfbox.pdmodel.interactive.form.PDPushButton;

/**
 * A push button field; it has no value.
 */
public class PushButtonField extends ButtonField {

	public PushButtonField(DocumentSnapshot doc, PDPushButton field) {
		super(doc, field);
	}

	@Override
	public Object getValue() {
		return null;
	}
}
