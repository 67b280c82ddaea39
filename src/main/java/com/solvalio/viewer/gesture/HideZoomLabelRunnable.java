/*
 * A Runnable holding a ZoomHideTask, whose owner supplies the zoom label. INVISIBLE keeps the
 * label's space in the layout, unlike GONE.
 */
package com.solvalio.viewer.gesture;

import android.view.View;

/**
 * Hides the zoom percentage label on the UI thread.
 */
class HideZoomLabelRunnable implements Runnable {

	private final ZoomHideTask task;

	HideZoomLabelRunnable(ZoomHideTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.owner.getZoomLabel().setVisibility(View.INVISIBLE);
	}
}
