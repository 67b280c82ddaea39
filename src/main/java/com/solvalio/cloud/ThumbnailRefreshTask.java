/*
 * Render task for one thumbnail. It is dropped once its image is invalidated or its page leaves
 * the grid's visible range, and it redraws the thumbnail when the image is ready.
 */
package com.solvalio.cloud;

import android.widget.GridView;

import com.solvalio.thumbnail.ThumbnailView;
import com.solvalio.viewer.common.PageImage;
import com.solvalio.viewer.common.RenderScheduler;
import com.solvalio.viewer.common.RenderTask;
import com.solvalio.viewer.views.PageView;

public class ThumbnailRefreshTask extends RenderTask {
	private ThumbnailView thumbnail;
	private GridView grid;

	public ThumbnailRefreshTask(PageImage image, PageView pageView,
			RenderScheduler scheduler, ThumbnailView thumbnail, GridView grid) {
		
		super(image, pageView, scheduler, true);
		this.thumbnail = thumbnail;
		this.grid = grid;
	}

	@Override
	protected boolean isStillNeeded() {
		// The image must be a PageRenderTask, or the cast throws ClassCastException. Example: with
		// visible positions 4 to 11, pages 4 through 11 are still needed and page 12 is not.
		if (((PageRenderTask) image).isInvalidated()) {
			return false;
		} else {
			return thumbnail.getPage().getPageIndex() >= grid.getFirstVisiblePosition() &&
					thumbnail.getPage().getPageIndex() <= grid.getLastVisiblePosition();
		}
	}
	
	@Override
	protected void onImageReady() {
		// postInvalidate queues a redraw, so this may run off the UI thread.
		thumbnail.postInvalidate();
	}
}
