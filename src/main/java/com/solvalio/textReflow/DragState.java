/*
 * Scrolls the reflow layout either by finger moves, as pixel deltas between touch events, or by
 * scrollbar thumb moves scaled by handler.scale. fromDrag selects the thumb path, after which
 * touch moves and releases are ignored. A release picks, in this order: the pending fling if
 * animate is set, then a tap if the finger moved less than TAP_SLOP within TAP_TIME of startTime,
 * then a fling if the release is fast enough, else resetState.
 */
package com.solvalio.textReflow;

import android.view.MotionEvent;

/**
 * Scrolling by a finger or by the scrollbar thumb. lastPosition is the last finger or thumb
 * position; a state entered by a fling keeps the velocity there and flings on the next touch release.
 */
class DragState extends GestureState {

	/** Largest movement (px) and duration (ms) of a touch that counts as a tap. */
	private static final int TAP_SLOP = 20;
	private static final long TAP_TIME = 300;
	/** Slowest release (px/s) that still flings. */
	private static final int FLING_VELOCITY = 300;

	boolean fromDrag;
	int lastPosition;
	long startTime;
	boolean animate;
	private int moved;

	DragState(TextReflowGestureHandler handler) {
		super(handler);
	}

	@Override
	public void onTouchDown(MotionEvent event) {
		lastPosition = (int) event.getY();
		moved = 0;
	}

	@Override
	public void onDragStart(float position) {
		fromDrag = true;
		lastPosition = (int) position;
	}

	@Override
	public void onTouchMove(MotionEvent event) {
		if (fromDrag) {
			return;
		}
		int y = (int) event.getY();
		// Positive when the finger moves up: moving from y 300 to y 280 scrolls by +20.
		int dy = lastPosition - y;
		// Adds up the whole path length, not the net movement, so moving out and back still counts
		// toward the tap limit.
		moved += Math.abs(dy);
		lastPosition = y;
		handler.layout.scrollBy(dy);
		handler.showOverlay();
	}

	@Override
	public void onTouchUp(MotionEvent event) {
		if (fromDrag) {
			return;
		}
		// Velocity is in pixels per second and is negated for startFling, because the scroll runs
		// opposite to the finger.
		int velocity = handler.computeVelocity(1000);
		if (animate) {
			handler.startFling(-velocity);
		} else if (moved < TAP_SLOP && System.currentTimeMillis() - startTime < TAP_TIME) {
			handler.onTap();
			handler.resetState();
		} else if (Math.abs(velocity) > FLING_VELOCITY) {
			handler.startFling(-velocity);
		} else {
			handler.resetState();
		}
	}

	@Override
	public void onTap() {
		handler.showOverlay();
	}

	@Override
	public void onDragMove(float position) {
		if (fromDrag) {
			// Thumb motion is scaled into content pixels and rounded: 10 px of thumb at scale 5
			// scrolls 50.
			handler.layout.scrollBy(Math.round((position - lastPosition) * handler.scale));
			lastPosition = (int) position;
			handler.showOverlay();
		}
	}

	@Override
	public void onDragEnd() {
		handler.resetState();
	}

	@Override
	public void onFling(float velocity) {
		// The cast truncates, and unlike in onTouchUp the velocity is passed on without negation.
		handler.startFling((int) velocity);
	}
}
