/*
 * Runnable that makes the renderer of the viewer's pdfView refresh; it keeps no state besides the
 * activity.
 */
package com.solvalio.activities.viewer;

class ViewerRefreshTask implements Runnable {

	final ViewerActivity viewer;

	ViewerRefreshTask(ViewerActivity viewer) {
		this.viewer = viewer;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		viewer.pdfView.getRenderer().refresh();
	}

}
