/*
 * Wraps an indirect reference and compares by target identity, so references to one object are
 * equal to each other and to that object's PdfDictionary wrapper.
 */
package com.solvalio.android.pdf.objects;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSObject;

/**
 * An indirect reference. Two references are equal when they point to the same object.
 */
public class PdfReference extends PdfObject {

	PdfReference(COSObject cos) {
		super(cos);
	}

	COSBase getTarget() {
		return ((COSObject) cos).getObject();
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof PdfReference)
			return ((PdfReference) o).getTarget() == getTarget();
		return o instanceof PdfDictionary && ((PdfDictionary) o).cos == getTarget();
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(getTarget());
	}
}
