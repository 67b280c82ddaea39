/*
 * Page-tree visitor that NamedDestinations.removeDestination runs once it has the set of page
 * references that remain. For each annotation on a visited page, it calls the resolver's static
 * clearing methods, which put PdfNull in place of any explicit destination array whose page is
 * outside that set.
 */
package com.solvalio.android.destinations;

import com.solvalio.android.pdf.objects.PdfArray;
import com.solvalio.android.pdf.objects.PdfDictionary;
import com.solvalio.android.pdf.objects.PdfName;
import com.solvalio.android.pdf.objects.PdfObject;
import com.solvalio.android.pdfViewer.navigation.DictionaryVisitor;

import java.util.HashSet;

/**
 * For each page, clears destinations in annotations that point to pages not in availablePages. This covers
 * Link Dest, the A action, and the E, X, D, U, Fo and Bl additional actions.
 */
class AnnotationDestinationCleaner implements DictionaryVisitor {
	AnnotationDestinationCleaner(NamedDestinations resolver, HashSet availablePages) {
		this.resolver = resolver;
		this.availablePages = availablePages;
	}

	final NamedDestinations resolver;
	private final HashSet availablePages;

	@Override
	public void visit(PdfDictionary page) {
		PdfObject annotsObj = page.getRaw("Annots");
		// A page is skipped when its raw Annots entry is missing or is not a PdfArray.
		if (annotsObj != null && annotsObj instanceof PdfArray) {
			PdfArray annots = (PdfArray) annotsObj;
			for (int j = 0; j < annots.size(); ++j) {
				// Each entry is expected to be a dictionary with a Subtype name; both are cast and
				// used without checks.
				PdfDictionary annot = (PdfDictionary) annots.get(j);

				if (((PdfName) annot.get("Subtype")).equalsName("Link")) {
					resolver.clearUnlistedDestination(annot, "Dest", availablePages);
				}

				// The A action is cleaned for every annotation subtype, not only for links.
				resolver.clearActionDestinations(annot.get("A"), availablePages);
				// Only the listed trigger keys in AA are cleaned; any other key is left as it is.
				PdfDictionary aa = ((PdfDictionary) annot.get("AA"));
				if (aa != null) {
					resolver.clearActionDestinations(aa.getRaw("E"), availablePages);
					resolver.clearActionDestinations(aa.getRaw("X"), availablePages);
					resolver.clearActionDestinations(aa.getRaw("D"), availablePages);
					resolver.clearActionDestinations(aa.getRaw("U"), availablePages);
					resolver.clearActionDestinations(aa.getRaw("Fo"), availablePages);
					resolver.clearActionDestinations(aa.getRaw("Bl"), availablePages);
				}
			}
		}
	}
}
