/*
 * A side-by-side display: a vertically centred row of pages laid out by HorizontalPageLayout,
 * zoomed so that every page fits whole.
 */
package com.solvalio.viewer.gesture;

import android.view.Gravity;
import android.widget.LinearLayout;

import com.solvalio.viewer.ViewMode;

/**
 * Pages side by side, each fitted into the viewer.
 */
public class HorizontalPageDisplay extends ScrollPageDisplay {

	public HorizontalPageDisplay(Viewer viewer, ViewMode mode) {
		super(viewer, mode);
	}

	@Override
	protected void configureContainer(LinearLayout container) {
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setGravity(Gravity.CENTER_VERTICAL);
	}

	@Override
	protected AbstractPageLayout createPageLayout() {
		return new HorizontalPageLayout(this);
	}

	@Override
	public float getFitZoom() {
		// The whole-page fit is used in every mode, so unlike the vertical display the page height
		// always limits the zoom.
		return getPageFitZoom();
	}
}
