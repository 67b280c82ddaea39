/*
 * Immutable pairing of a resolved page with its view array; the constructor stores the array
 * reference as given, so later changes to it remain visible.
 */
package com.solvalio.android.pdfViewer.navigation;

import com.solvalio.android.destinations.DocumentPage;

/**
 * A destination resolved to its page. view holds {type}, {type, top}, {type, left} or
 * {type, left, top, zoom}, as NamedDestinations.parseDestinationArray returns them.
 */
public class ResolvedDestination {
	public final DocumentPage page;
	public final double[] view;

	public ResolvedDestination(DocumentPage page, double[] view) {
		this.page = page;
		this.view = view;
	}
}
