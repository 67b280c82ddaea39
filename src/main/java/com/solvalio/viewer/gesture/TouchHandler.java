/*
 * Filters touches on the page scroll view. handleTouch ignores the event and the point, and
 * decides only from the state of the viewer's current page touch listener.
 */
package com.solvalio.viewer.gesture;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Touch handler of the page scroll view: it decides whether a touch may scroll the pages.
 */
public class TouchHandler extends TouchGestureHandler {

	public TouchHandler(Viewer host) {
		super(host);
	}

	/**
	 * Returns true to keep the pages from scrolling: while a pinch or an annotation tool owns the
	 * gesture.
	 *
	 * @param point the touched point of the page content
	 */
	public boolean handleTouch(MotionEvent event, PointF point) {
		// Fetched from the host on each touch, so scrollbarHandler is used when it is set and
		// touchHandler otherwise.
		TouchGestureHandler pages = host.getTouchListener();
		return pages.touchMode == 1 || pages.getAnnotationEditor() != null;
	}
}
