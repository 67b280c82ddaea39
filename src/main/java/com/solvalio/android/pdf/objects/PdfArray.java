/*
 * Wraps a PDFBox COSArray so callers read elements as PdfObject wrappers, either resolved through
 * indirect references by get or left as stored by getRaw.
 */
package com.solvalio.android.pdf.objects;

import org.apache.pdfbox.cos.COSArray;

/**
 * An array.
 */
public class PdfArray extends PdfObject {

	PdfArray(COSArray cos) {
		super(cos);
	}

	private COSArray array() {
		return (COSArray) cos;
	}

	public int size() {
		return array().size();
	}

	/** The element at i, with a reference resolved. */
	public PdfObject get(int i) {
		return wrap(array().getObject(i));
	}

	/** The element at i as stored. */
	public PdfObject getRaw(int i) {
		return wrapRaw(array().get(i));
	}

	public void remove(int i) {
		array().remove(i);
	}
}
