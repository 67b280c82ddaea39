/*
 * Runnable that recomputes the overlay's bounds and then asks for a redraw, so the redraw uses the
 * bounds just set.
 */
package com.solvalio.views;

/**
 * Places the overlay's divider for the new size and redraws; it asks for no layout, so posting it
 * after every measure cannot loop.
 */
class LayoutTask implements Runnable {
	final NavigationOverlay overlay;

	LayoutTask(NavigationOverlay overlay) {
		this.overlay = overlay;
	}

	@Override
	public void run() {
		overlay.updateBounds();
		overlay.invalidate();
	}
}
