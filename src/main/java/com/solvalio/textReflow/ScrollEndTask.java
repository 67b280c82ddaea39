/*
 * A Runnable that forwards to handler.onRelease, so the release can run later from a posted
 * message.
 */
package com.solvalio.textReflow;

/**
 * Runs a while after scrolling stopped: the idle handler then hides the overlay unless it is
 * locked open.
 */
class ScrollEndTask implements Runnable {

	private final TextReflowGestureHandler handler;

	ScrollEndTask(TextReflowGestureHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.onRelease();
	}
}
