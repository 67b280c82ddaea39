/*
 * A callback that PageTreeWalker invokes once for each leaf page dictionary, in document order.
 */
package com.solvalio.android.pdfViewer.navigation;

import com.solvalio.android.pdf.objects.PdfDictionary;

/**
 * Called for each page dictionary of a page tree.
 */
public interface DictionaryVisitor {
	void visit(PdfDictionary page);
}
