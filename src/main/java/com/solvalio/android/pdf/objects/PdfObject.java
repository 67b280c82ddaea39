/*
 * Turns PDFBox COS values into PdfObject wrappers. wrap resolves indirect references and picks a
 * subclass by type, while wrapRaw keeps references as PdfReference. Names, strings, nulls and
 * plain values get a new wrapper on every call, but dictionaries, streams and arrays go through a
 * weak cache, so one COS object maps to one live wrapper. The value readers return 0 or null
 * rather than failing when the type does not match.
 */
package com.solvalio.android.pdf.objects;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSBoolean;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSNull;
import org.apache.pdfbox.cos.COSNumber;
import org.apache.pdfbox.cos.COSObject;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.cos.COSString;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * A PDF object over PDFBox's COS model. Dictionaries and arrays are wrapped once each, so the
 * same object always gives the same wrapper and can be compared with ==.
 */
public class PdfObject {
	/**
	 * Both sides are weak. A COS key is dropped once nothing else holds it, and the WeakReference
	 * stops the cache itself from keeping a wrapper alive. WeakHashMap is not thread-safe, which
	 * is why wrap locks it.
	 */
	private static final WeakHashMap<COSBase, WeakReference<PdfObject>> wrappers = new WeakHashMap<COSBase, WeakReference<PdfObject>>();

	protected final COSBase cos;

	protected PdfObject(COSBase cos) {
		this.cos = cos;
	}

	/** Wraps a COS object, resolving an indirect reference; null stays null. */
	public static PdfObject wrap(COSBase base) {
		// The reference is resolved first, so the type tests below only ever see the target, never
		// the reference.
		if (base instanceof COSObject)
			base = ((COSObject) base).getObject();
		if (base == null)
			return null;
		if (base instanceof COSNull)
			return new PdfNull();
		if (base instanceof COSName)
			return new PdfName((COSName) base);
		if (base instanceof COSString)
			return new PdfString((COSString) base);
		if (!(base instanceof COSDictionary) && !(base instanceof COSArray))
			return new PdfObject(base);

		synchronized (wrappers) {
			WeakReference<PdfObject> ref = wrappers.get(base);
			PdfObject obj = ref != null ? ref.get() : null;
			// The weak reference can be cleared while its key survives, so a cleared entry is
			// handled like a missing one: a new wrapper is built and registered.
			if (obj == null) {
				// COSStream is tested before COSDictionary because a stream is also a dictionary.
				if (base instanceof COSStream)
					obj = new PdfStream((COSStream) base);
				else if (base instanceof COSDictionary)
					obj = new PdfDictionary((COSDictionary) base);
				else
					obj = new PdfArray((COSArray) base);
				wrappers.put(base, new WeakReference<PdfObject>(obj));
			}
			return obj;
		}
	}

	/** Wraps without resolving: an indirect reference becomes a PdfReference. */
	static PdfObject wrapRaw(COSBase base) {
		if (base instanceof COSObject)
			return new PdfReference((COSObject) base);
		return wrap(base);
	}

	public COSBase getCOSObject() {
		return cos;
	}

	public String stringValue() {
		if (cos instanceof COSName)
			return ((COSName) cos).getName();
		if (cos instanceof COSString)
			return ((COSString) cos).getString();
		if (cos instanceof COSNumber || cos instanceof COSBoolean)
			return cos.toString();
		return null;
	}

	public int intValue() {
		if (cos instanceof COSNumber)
			return ((COSNumber) cos).intValue();
		return 0;
	}

	public double doubleValue() {
		if (cos instanceof COSNumber)
			return ((COSNumber) cos).floatValue();
		return 0;
	}
}
