/*
 * Reapplies the fitting zoom when run later, so getFitZoom reads the viewport size as it is then.
 */
package com.solvalio.viewer.gesture;

/**
 * Fits the pages to the viewer again once the new layout size is known.
 */
class FitWidthTask implements Runnable {

	private final Viewer viewer;

	FitWidthTask(Viewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public void run() {
		viewer.setZoom(viewer.getFitZoom(), null);
	}
}
