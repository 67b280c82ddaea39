/*
 * Queues thumbnail refreshes. Each call wraps its arguments in a ThumbnailRefreshTask, with this
 * scheduler as owner, and submits it to the inherited executor.
 */
package com.solvalio.cloud;

import android.widget.GridView;

import com.solvalio.thumbnail.ThumbnailView;
import com.solvalio.viewer.common.PageImage;
import com.solvalio.viewer.common.RenderScheduler;
import com.solvalio.viewer.gesture.Viewer;
import com.solvalio.viewer.views.PageView;

public class ThumbnailScheduler extends RenderScheduler {

	public ThumbnailScheduler(Viewer viewer) {
		super(viewer);
	}

	public void scheduleRefresh(PageImage image, PageView pageView, ThumbnailView thumbnail, GridView grid) {
		executor.submit(new ThumbnailRefreshTask(image, pageView, this, thumbnail, grid));	
	}
}
