/*
 * Wraps a COSName and compares its text, case-sensitively, against plain strings.
 */
package com.solvalio.android.pdf.objects;

import org.apache.pdfbox.cos.COSName;

/**
 * A name object.
 */
public class PdfName extends PdfObject {

	PdfName(COSName cos) {
		super(cos);
	}

	public String getName() {
		return ((COSName) cos).getName();
	}

	public boolean equalsName(String name) {
		return getName().equals(name);
	}
}
