/*
 * Handles only thumb drags while flinging: a thumb drag starts scrolling from the thumb position,
 * and every other event falls through to the no-ops in GestureState.
 */
package com.solvalio.textReflow;

/**
 * The text keeps moving after a fling until it stops or a touch or thumb drag takes over.
 */
class FlingState extends GestureState {

	FlingState(TextReflowGestureHandler handler) {
		super(handler);
	}

	@Override
	public void onDragStart(float position) {
		handler.startScrolling(true, position, false);
	}
}
