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
		float fit = 0;
		if (viewer.getDocument() != null) {
			for (int i = 0; i < viewer.getDocument().getPageCount(); i++) {
				float w = viewer.getDocument().getPage(i).getWidth();
				float h = viewer.getDocument().getPage(i).getHeight();
				float z = Math.min(getViewportWidth() / w, getViewportHeight() / h);
				fit = fit == 0 ? z : Math.min(fit, z);
			}
		}
		return fit > 0 ? fit : viewer.getDensity();
	}
}
