/*
 * Wraps a COSDictionary for key lookups and edits and gives it an identity that matches
 * references. equals accepts a PdfReference whose target is this exact COS object, and hashCode
 * uses that object's identity hash, the same one PdfReference computes, so a dictionary and a
 * reference to it can stand for each other as a map key.
 */
package com.solvalio.android.pdf.objects;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSObject;

/**
 * A dictionary. It equals any PdfReference that points to it.
 */
public class PdfDictionary extends PdfObject {

	PdfDictionary(COSDictionary cos) {
		super(cos);
	}

	public COSDictionary getDictionary() {
		return (COSDictionary) cos;
	}

	/** The value for key, with references resolved; null when absent. */
	public PdfObject get(String key) {
		return wrap(getDictionary().getDictionaryObject(key));
	}

	/** The value for key as stored: references are not resolved. */
	public PdfObject getRaw(String key) {
		return wrapRaw(getDictionary().getItem(key));
	}

	public void put(String key, PdfObject value) {
		getDictionary().setItem(key, value.getCOSObject());
	}

	public void remove(String key) {
		getDictionary().removeItem(COSName.getPDFName(key));
	}

	/** A reference to this dictionary. */
	public PdfReference getRef() {
		// Each call builds a new COSObject around the dictionary, so two calls return distinct
		// references that still compare equal through their shared target.
		return new PdfReference(new COSObject(cos));
	}

	/** The hash key of this dictionary; equal to every PdfReference that points to it. */
	public Object getKey() {
		return getRef();
	}

	@Override
	public boolean equals(Object o) {
		return o == this || (o instanceof PdfReference && ((PdfReference) o).getTarget() == cos);
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(cos);
	}
}
