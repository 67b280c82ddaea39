/*
 * Runnable that asks the viewer's pdfView to redraw through postInvalidate, which Android allows
 * from any thread.
 */
package com.solvalio.activities.viewer;

class InvalidateTask implements Runnable {

	final ViewerActivity viewer;

	InvalidateTask(ViewerActivity viewer) {
		this.viewer = viewer;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		viewer.pdfView.postInvalidate();
	}

}
