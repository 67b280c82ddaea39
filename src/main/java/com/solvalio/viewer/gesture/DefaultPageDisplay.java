/*
 * A vertical scroll display that stacks pages in a horizontally centred column laid out by
 * VerticalPageLayout.
 */
package com.solvalio.viewer.gesture;

import android.view.Gravity;
import android.widget.LinearLayout;

import com.solvalio.viewer.ViewMode;

/**
 * Pages stacked top to bottom, fitted to the viewer width; in VERTICAL_SINGLE each page fits whole
 * into the viewer, so one page shows at a time.
 */
public class DefaultPageDisplay extends ScrollPageDisplay {

	public DefaultPageDisplay(Viewer viewer, ViewMode mode) {
		super(viewer, mode);
	}

	@Override
	protected void configureContainer(LinearLayout container) {
		container.setOrientation(LinearLayout.VERTICAL);
		container.setGravity(Gravity.CENTER_HORIZONTAL);
	}

	@Override
	protected AbstractPageLayout createPageLayout() {
		return new VerticalPageLayout(this);
	}

	@Override
	public float getFitZoom() {
		if (mode == ViewMode.VERTICAL_SINGLE) {
			return getPageFitZoom();
		}
		// The widest page fills the viewport: a 612-point page in a 1224-pixel viewport gives a
		// zoom of 2. With no document the width is 0, so the screen density is used instead.
		float pageWidth = getMaxPageWidth();
		return pageWidth > 0 ? getViewportWidth() / pageWidth : viewer.getDensity();
	}
}
