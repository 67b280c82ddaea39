/*
 * Adds nothing to TouchHandler. Viewer's getTouchHandler prefers an instance held in
 * gestureHandler.
 */
package com.solvalio.viewer.gesture;

/**
 * The scroll view touch handler used by the notes viewer.
 */
public class DefaultGestureHandler extends TouchHandler {

	public DefaultGestureHandler(Viewer host) {
		super(host);
	}
}
