/*
 * While two or more pointers move, scales the font by the current finger distance divided by the
 * stored distance. When a finger lifts, the size is applied, the panel is scheduled to hide, and
 * the handler state is reset.
 */
package com.solvalio.textReflow;

import android.view.MotionEvent;

/**
 * Two fingers change the font size: the size previews while pinching and is applied when a finger
 * lifts.
 */
class ZoomState extends GestureState {

	float distance;
	int centerY;

	ZoomState(TextReflowGestureHandler handler) {
		super(handler);
	}

	@Override
	public void onTouchMove(MotionEvent event) {
		// A distance of 0 would divide by zero, so scaling waits for a positive starting distance:
		// a start of 100 and a current 150 give a factor of 1.5.
		if (event.getPointerCount() >= 2 && distance > 0) {
			handler.layout.scaleFontSize(handler.pointerDistance(event) / distance, 0);
		}
	}

	@Override
	public void onTouchUp(MotionEvent event) {
		handler.layout.applyFontSize(200);
		handler.scheduleHidePanel();
		handler.resetState();
	}
}
