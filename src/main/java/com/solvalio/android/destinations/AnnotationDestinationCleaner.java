package com.solvalio.android.destinations;

import com.solvalio.android.pdf.objects.PdfArray;
import com.solvalio.android.pdf.objects.PdfDictionary;
import com.solvalio.android.pdf.objects.PdfName;
import com.solvalio.android.pdf.objects.PdfObject;
import com.solvalio.android.pdfViewer.navigation.DictionaryVisitor;

import java.util.HashSet;

/**
 * For each page, clears destinations in annotations that point to pages not in names. This covers
 * Link Dest, the A action, and the E, X, D, U, Fo and Bl additional actions.
 */
class AnnotationDestinationCleaner implements DictionaryVisitor {
	AnnotationDestinationCleaner(NamedDestinations resolver, HashSet names) {
		this.resolver = resolver;
		this.names = names;
	}

	final NamedDestinations resolver;
	private final HashSet names;

	@Override
	public void visit(PdfDictionary page) {
		PdfObject annotsObj = page.getRaw("Annots");
		if (annotsObj != null && annotsObj instanceof PdfArray) {
			PdfArray annots = (PdfArray) annotsObj;
			for (int j = 0; j < annots.size(); ++j) {
				PdfDictionary annot = (PdfDictionary) annots.get(j);

				// Only Link annotations carry Dest. The actions below are checked on every
				// annotation.
				if (((PdfName) annot.get("Subtype")).equalsName("Link")) {
					resolver.clearUnlistedDestination(annot, "Dest", names);
				}

				resolver.clearActionDestinations(annot.get("A"), names);
				PdfDictionary aa = ((PdfDictionary) annot.get("AA"));
				if (aa != null) {
					resolver.clearActionDestinations(aa.getRaw("E"), names);
					resolver.clearActionDestinations(aa.getRaw("X"), names);
					resolver.clearActionDestinations(aa.getRaw("D"), names);
					resolver.clearActionDestinations(aa.getRaw("U"), names);
					resolver.clearActionDestinations(aa.getRaw("Fo"), names);
					resolver.clearActionDestinations(aa.getRaw("Bl"), names);
				}
			}
		}
	}
}
