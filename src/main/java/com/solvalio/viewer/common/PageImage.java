/*
 * Describes one render of a page: the page, the zoom and an optional pixel rectangle. RenderTask
 * sets the cache id once rendering is done. The width and height give the bitmap size that
 * RenderTask renders or crops to.
 */
package com.solvalio.viewer.common;

import android.graphics.Rect;

import com.solvalio.android.destinations.DocumentPage;

/**
 * A rendered image of a page (or of the bounds part of it) at one zoom. The image itself lives in
 * a RenderScheduler's cache under imageId, which is -1 until it has been rendered.
 */
public class PageImage {

	protected DocumentPage page;

	/**
	 * Part of the page, in pixels at zoom; empty means the whole page.
	 */
	public Rect bounds;

	protected float zoom;

	protected boolean allowEmpty;

	/**
	 * Volatile because the render thread writes it and other threads read it.
	 */
	private volatile int imageId = -1;

	public PageImage(DocumentPage page, Rect bounds, float zoom, boolean allowEmpty) {
		this.page = page;
		this.bounds = bounds;
		this.zoom = zoom;
		this.allowEmpty = allowEmpty;
	}

	public DocumentPage getPage() {
		return page;
	}

	public float getZoom() {
		return zoom;
	}

	public int getImageId() {
		return imageId;
	}

	void setImageId(int imageId) {
		this.imageId = imageId;
	}

	/**
	 * Pixel width of the image: the bounds, or the whole page at zoom.
	 */
	public int getWidth() {
		// Example: a page 612 units wide at zoom 0.5 gives 306; the result is at least 1 even when
		// rounding gives 0.
		return bounds == null || bounds.isEmpty() ? Math.max(1, Math.round(page.getWidth() * zoom)) : bounds.width();
	}

	public int getHeight() {
		return bounds == null || bounds.isEmpty() ? Math.max(1, Math.round(page.getHeight() * zoom)) : bounds.height();
	}
}
