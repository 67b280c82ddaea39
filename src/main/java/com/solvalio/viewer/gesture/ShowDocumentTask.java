/*
 * setSnapshot posts this when it is called off the UI thread. showDocument then drops the document
 * if another one was set in the meantime.
 */
package com.solvalio.viewer.gesture;

import com.solvalio.android.destinations.DocumentSnapshot;

/**
 * Shows a document that was set off the UI thread.
 */
class ShowDocumentTask implements Runnable {

	private final Viewer viewer;
	private final DocumentSnapshot document;

	ShowDocumentTask(Viewer viewer, DocumentSnapshot document) {
		this.viewer = viewer;
		this.document = document;
	}

	@Override
	public void run() {
		viewer.showDocument(document);
	}
}
