/*
 * A Runnable that calls hidePanel on the handler's layout; it reads handler.layout at the time it
 * runs.
 */
package com.solvalio.textReflow;

/**
 * Hides the font size panel a while after a pinch.
 */
class HidePanelTask implements Runnable {

	private final TextReflowGestureHandler handler;

	HidePanelTask(TextReflowGestureHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.layout.hidePanel();
	}
}
