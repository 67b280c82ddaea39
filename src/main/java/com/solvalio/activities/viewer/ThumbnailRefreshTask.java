/*
 * Runnable that refreshes a document's tile in the viewer's renderer, passing -1.0F. It then posts
 * a PageScrollTask to pdfView, so the scroll to pageIndex runs afterwards on the view's thread.
 */
package com.solvalio.activities.viewer;

import com.solvalio.android.destinations.DocumentSnapshot;

class ThumbnailRefreshTask implements Runnable {

	private final DocumentSnapshot document;
	private final int pageIndex;
	final ViewerActivity viewer;

	ThumbnailRefreshTask(ViewerActivity viewer, DocumentSnapshot document, int pageIndex) {
		this.viewer = viewer;
		this.document = document;
		this.pageIndex = pageIndex;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		viewer.pdfView.getRenderer().refreshTile(document, -1.0F);
		viewer.pdfView.post(new PageScrollTask(this, pageIndex));
	}
}
