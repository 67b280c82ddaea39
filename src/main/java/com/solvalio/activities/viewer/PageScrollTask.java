/*
 * Runnable that ThumbnailRefreshTask posts after its tile refresh; it scrolls the viewer's pdfView
 * to the stored page index.
 */
package com.solvalio.activities.viewer;

class PageScrollTask implements Runnable {

	private final int pageIndex;
	final ThumbnailRefreshTask parent;

	PageScrollTask(ThumbnailRefreshTask parent, int pageIndex) {
		this.parent = parent;
		this.pageIndex = pageIndex;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		parent.viewer.pdfView.scrollToPage(pageIndex);
	}
}
