/*
 * Pairs a child annotation with the page it is drawn on, so it can be shown together with its
 * parent annotation.
 */
package com.solvalio.android.pdfViewer.annotations;

import com.solvalio.android.destinations.DocumentPage;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;

/**
 * A child annotation shown with its parent, such as the popup of a markup annotation.
 */
public class SubAnnotation {
	private final DocumentPage page;
	private final PDAnnotation pdAnnotation;

	public SubAnnotation(DocumentPage page, PDAnnotation pdAnnotation) {
		this.page = page;
		this.pdAnnotation = pdAnnotation;
	}

	public DocumentPage getPage() {
		return page;
	}

	public PDAnnotation getPdAnnotation() {
		return pdAnnotation;
	}
}
