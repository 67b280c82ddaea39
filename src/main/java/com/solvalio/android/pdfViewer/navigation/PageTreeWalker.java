/*
 * Walks the page tree depth-first from the catalog's Pages entry, recursing into Kids and handing
 * each leaf to the visitor.
 */
package com.solvalio.android.pdfViewer.navigation;

import com.solvalio.android.pdf.objects.PdfArray;
import com.solvalio.android.pdf.objects.PdfDictionary;
import com.solvalio.android.pdf.objects.PdfObject;

/**
 * Visits every page of the catalog's page tree in document order.
 */
public class PageTreeWalker {

	public static void walk(PdfDictionary catalog, DictionaryVisitor visitor) {
		PdfObject pages = catalog.get("Pages");
		if (pages instanceof PdfDictionary)
			walkNode((PdfDictionary) pages, visitor);
	}

	private static void walkNode(PdfDictionary node, DictionaryVisitor visitor) {
		// Any node without a Kids array counts as a page regardless of its Type entry, and kids
		// that are not dictionaries are skipped.
		PdfObject kids = node.get("Kids");
		if (kids instanceof PdfArray) {
			PdfArray arr = (PdfArray) kids;
			for (int i = 0; i < arr.size(); i++) {
				PdfObject kid = arr.get(i);
				if (kid instanceof PdfDictionary)
					walkNode((PdfDictionary) kid, visitor);
			}
		} else {
			visitor.visit(node);
		}
	}
}
