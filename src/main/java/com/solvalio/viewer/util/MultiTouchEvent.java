/*
 * Wraps one MotionEvent and forwards pointer count and per-pointer coordinates. Valid pointer
 * indices run from 0 to getPointerCount() - 1, and MotionEvent rejects indices outside that range.
 */
package com.solvalio.viewer.util;

import android.view.MotionEvent;

/**
 * Pointer-indexed access to a touch event with several pointers down.
 */
public class MultiTouchEvent {

	private final MotionEvent event;

	/**
	 * Private, so wrap() is the only way to create one; it keeps a reference to the given event.
	 */
	private MultiTouchEvent(MotionEvent event) {
		this.event = event;
	}

	public static MultiTouchEvent wrap(MotionEvent event) {
		return new MultiTouchEvent(event);
	}

	public int getPointerCount() {
		return event.getPointerCount();
	}

	public float getX(int pointerIndex) {
		return event.getX(pointerIndex);
	}

	public float getY(int pointerIndex) {
		return event.getY(pointerIndex);
	}
}
