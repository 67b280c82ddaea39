package com.solvalio.cloud;

import android.graphics.Rect;

import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.viewer.common.PageImage;

/**
 * Page image that carries a flag marking it as invalidated.
 */
public class PageRenderTask extends PageImage {

	/**
	 * Starts false; markInvalid sets it when the thumbnails are released, markValid clears it.
	 */
	private boolean invalidated;
	
	public PageRenderTask(DocumentPage dest, Rect rect, float zoom,
			boolean allowEmpty) {
		super(dest, rect, zoom, allowEmpty);
	}
	
	public boolean isInvalidated() {
		return invalidated;
	}
	
	public void markValid() {
		invalidated = false;
	}

	public void markInvalid() {
		invalidated = true;
	}
}
