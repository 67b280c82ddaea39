/*
 * Base of the reflow gesture states. Each state holds its handler and receives touch, thumb-drag,
 * fling, release and tap events, all ignored here. Subclasses override only the events their state
 * reacts to, and they reach the layout and state changes through the handler.
 */
package com.solvalio.textReflow;

import android.view.MotionEvent;

/**
 * One state of the reflow gesture handler. Every event does nothing unless the state overrides it.
 */
abstract class GestureState {

	/**
	 * The shared owner: states call back into it for scrolling, flings and state resets.
	 */
	protected final TextReflowGestureHandler handler;

	GestureState(TextReflowGestureHandler handler) {
		this.handler = handler;
	}

	public void onFling(float velocity) {
	}

	public void onRelease() {
	}

	public void onDragStart(float position) {
	}

	public void onDragMove(float position) {
	}

	public void onDragEnd() {
	}

	public void onTouchDown(MotionEvent event) {
	}

	public void onTouchMove(MotionEvent event) {
	}

	public void onTouchUp(MotionEvent event) {
	}

	public void onTap() {
	}
}
