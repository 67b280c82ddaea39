/*
 * Wraps a view's scrollbar fading. press turns fading off so the bars stay drawn, and release
 * turns it on again. The calls need to come in pairs, or the bars stay visible.
 */
package com.solvalio.viewer.gesture;

import android.view.View;

/**
 * The scroll bars of the page scroll view. They stay visible while pressed (the scrollbar
 * handle is being dragged) and fade again once released.
 */
public class ScrollIndicator {

	private final View scrollView;

	public ScrollIndicator(View scrollView) {
		this.scrollView = scrollView;
	}

	public void press() {
		scrollView.setScrollbarFadingEnabled(false);
	}

	public void release() {
		scrollView.setScrollbarFadingEnabled(true);
	}
}
