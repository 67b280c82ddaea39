/*
 * Runs the same bounds update and redraw as LayoutTask, under its own type.
 */
package com.solvalio.views;

/**
 * Posted after the full-page toggle has moved the divider edge.
 */
class UpdateToggleTask extends LayoutTask {

	UpdateToggleTask(NavigationOverlay overlay) {
		super(overlay);
	}
}
