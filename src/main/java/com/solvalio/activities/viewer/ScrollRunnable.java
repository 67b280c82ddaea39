/*
 * Smoothly scrolls the tab strip until its x offset reaches the right edge of the tab container,
 * bringing the last tabs into view.
 */
package com.solvalio.activities.viewer;

class ScrollRunnable implements Runnable {
	final FileBrowserActivity activity;

	ScrollRunnable(FileBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.tabScrollView.smoothScrollTo(this.activity.tabContainer.getRight(), 0);
	}
}
