/*
 * A TimerTask that ScrollbarZoomHandler schedules one second after a zoom change. run executes on
 * the Timer's thread, so it hands HideZoomLabelRunnable to the activity's UI thread.
 */
package com.solvalio.viewer.gesture;

import java.util.TimerTask;

class ZoomHideTask extends TimerTask {
	final ScrollbarZoomHandler owner;
	
	ZoomHideTask(ScrollbarZoomHandler parent) {
		owner = parent;
	}

	@Override
	public void run() {
		owner.host.getActivity().runOnUiThread(new HideZoomLabelRunnable(this));
	}
}
