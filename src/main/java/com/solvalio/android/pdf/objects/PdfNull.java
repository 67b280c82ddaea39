/*
 * Wraps the shared COSNull singleton, so every instance holds the same object.
 */
package com.solvalio.android.pdf.objects;

import org.apache.pdfbox.cos.COSNull;

/**
 * The null object.
 */
public class PdfNull extends PdfObject {

	public PdfNull() {
		super(COSNull.NULL);
	}
}
