/*
 * Removes an action entry from its owner dictionary when that action's destination points at a
 * given page.
 */
package com.solvalio.android.pdf.annotations.refs;

import com.solvalio.android.pdf.objects.PdfArray;
import com.solvalio.android.pdf.objects.PdfDictionary;
import com.solvalio.android.pdf.objects.PdfObject;

/**
 * Drops references from actions to a page that is being removed.
 */
public class AnnotationRefs {

	/** Removes owner[key] when the action there is a go-to whose destination array names the page. */
	public static void replaceRef(PdfDictionary owner, String key, PdfDictionary action, PdfDictionary page) {
		PdfObject dest = action.get("D");
		// The page is compared by reference, so it must be the same object the array returns;
		// named destinations and empty arrays are left alone.
		if (dest instanceof PdfArray && ((PdfArray) dest).size() > 0 && ((PdfArray) dest).get(0) == page)
			owner.remove(key);
	}
}
