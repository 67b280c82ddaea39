/*
 * Wraps a COSString; its text is read through PdfObject.stringValue.
 */
package com.solvalio.android.pdf.objects;

import org.apache.pdfbox.cos.COSString;

/**
 * A string object.
 */
public class PdfString extends PdfObject {

	PdfString(COSString cos) {
		super(cos);
	}
}
