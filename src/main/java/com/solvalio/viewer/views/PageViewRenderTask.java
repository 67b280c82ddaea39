/*
 * PageView.onDraw submits this task to the shared render cache. Before rendering, it is asked
 * whether the image is still needed, and once the image is ready it redraws the view.
 */
package com.solvalio.viewer.views;

import com.solvalio.viewer.common.PageImage;
import com.solvalio.viewer.common.RenderTask;
import com.solvalio.viewer.gesture.Viewer;

/**
 * Renders the image a page view is waiting for and redraws the view when it is ready.
 */
class PageViewRenderTask extends RenderTask {

	PageViewRenderTask(PageImage image, PageView pageView) {
		super(image, pageView, Viewer.renderCache, false);
	}

	@Override
	protected boolean isStillNeeded() {
		// Skipped when the image already has an id or the view has moved on to another image or
		// page.
		return image.getImageId() == -1 && pageView.isWanted(image);
	}

	@Override
	protected void onImageReady() {
		pageView.postInvalidate();
	}
}
