/*
 * Implemented by ScrollPageDisplay, which returns the indicator of its own scroll view.
 */
package com.solvalio.viewer.gesture;

/**
 * A page display whose pages scroll, with a scroll indicator that can be held visible.
 */
public interface ScrollingLayout {

	public ScrollIndicator getScrollIndicator();
}
