/*
 * Page-tree visitor that adds each visited page's reference to the shared set. removeDestination
 * runs it first to gather the pages that links may still point to.
 */
package com.solvalio.android.destinations;

import com.solvalio.android.pdf.objects.PdfDictionary;
import com.solvalio.android.pdfViewer.navigation.DictionaryVisitor;

import java.util.HashSet;

class DestinationNameCollector implements DictionaryVisitor {
	final NamedDestinations resolver;

	DestinationNameCollector(NamedDestinations resolver, HashSet availablePages) {
		this.resolver = resolver;
		this.availablePages = availablePages;
	}

	private final HashSet availablePages;

	@Override
	public void visit(PdfDictionary pageKid) {
		availablePages.add(pageKid.getRef());
	}
}
