/*
 * Captures a snapshot and a page index and applies them later, when run as a Runnable;
 * viewer.pdfView is read only at that moment.
 */
package com.solvalio.activities.viewer;

import com.solvalio.android.destinations.DocumentSnapshot;

/**
 * Shows a document again on the views that a display-mode change rebuilt, at the page it was on.
 */
class ReopenDocumentTask implements Runnable {
	private final DocumentSnapshot document;
	private final int page;
	final ViewerActivity viewer;

	ReopenDocumentTask(ViewerActivity viewer, DocumentSnapshot document, int page) {
		this.viewer = viewer;
		this.document = document;
		this.page = page;
	}

	@Override
	public void run() {
		// The snapshot is set first so that goToPage acts on the reopened document.
		viewer.pdfView.getController().setSnapshot(document);
		viewer.pdfView.getController().goToPage(page);
	}
}
