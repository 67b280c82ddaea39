/*
 * Posted by openAtLocation, so showLocation runs on a later pass of the UI thread. It does nothing
 * if no document is shown by then.
 */
package com.solvalio.viewer.gesture;

import com.solvalio.android.common.PageLocation;

/**
 * Moves a freshly opened document to a remembered location once its pages are laid out.
 */
class OpenLocationTask implements Runnable {

	private final Viewer viewer;
	private final PageLocation location;

	OpenLocationTask(Viewer viewer, PageLocation location) {
		this.viewer = viewer;
		this.location = location;
	}

	@Override
	public void run() {
		viewer.showLocation(location);
	}
}
