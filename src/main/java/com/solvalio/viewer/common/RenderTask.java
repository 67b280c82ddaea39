/*
 * Runs on the render thread. A task skips itself when its image was re-rendered or is no longer
 * needed. Otherwise it renders the page at the image's zoom, stores the bitmap, moves the image to
 * the new id and calls onImageReady.
 */
package com.solvalio.viewer.common;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

import com.solvalio.viewer.views.PageView;

/**
 * Renders one PageImage on the render thread. Subclasses say whether the image is still wanted
 * when the task gets its turn, and are told when it is ready.
 */
public abstract class RenderTask implements Runnable {

	protected PageImage image;

	protected PageView pageView;

	protected RenderScheduler scheduler;

	/** When set, the image's previous render is released once the new one is stored. */
	protected boolean replace;

	/** The image's id when this task was made; a different id means it was rendered meanwhile. */
	private final int startId;

	public RenderTask(PageImage image, PageView pageView, RenderScheduler scheduler, boolean replace) {
		this.image = image;
		this.pageView = pageView;
		this.scheduler = scheduler;
		this.replace = replace;
		startId = image.getImageId();
	}

	protected abstract boolean isStillNeeded();

	protected abstract void onImageReady();

	@Override
	public void run() {
		// When two tasks were queued for one image, the first changes the image's id, so the
		// second returns here without rendering.
		if (image.getImageId() != startId || !isStillNeeded()) {
			return;
		}
		try {
			Bitmap bmp;
			Rect bounds = image.bounds;
			if (bounds == null || bounds.isEmpty()) {
				bmp = image.getPage().renderBitmap(image.getWidth(), image.getHeight());
			} else {
				// With bounds, the whole page is rendered and then cropped. Example: a 600x800
				// page at zoom 2 with bounds from 100,200 to 400,500 renders 1200x1600 and keeps
				// 300x300.
				Bitmap full = image.getPage().renderBitmap(Math.round(image.getPage().getWidth() * image.getZoom()),
						Math.round(image.getPage().getHeight() * image.getZoom()));
				bmp = Bitmap.createBitmap(full, bounds.left, bounds.top, bounds.width(), bounds.height());
			}
			int oldId = image.getImageId();
			image.setImageId(scheduler.storeImage(bmp));
			// The old render is released only after the new id is set, so the image never points
			// at a released id.
			if (replace && oldId != -1) {
				scheduler.releaseImage(oldId);
			}
			onImageReady();
		} catch (Throwable t) {
			// A failure before storing leaves the id unchanged and skips onImageReady.
			Log.e("RenderTask", Log.getStackTraceString(t));
		}
	}
}
