/*
 * Holds fixed position values and a title that can be changed; toString returns the title, so any
 * list that shows its items through toString shows the title.
 */
package com.solvalio.android.common;

/**
 * A saved view position: title, page index, scroll offsets (page units) and zoom.
 */
public class PageLocation {
	private String title;
	private final int pageIndex;
	private final int scrollX;
	private final int scrollY;
	private final float zoom;

	public PageLocation(int pageIndex, int scrollX, int scrollY, float zoom) {
		// Delegates with an empty title, so toString gives an empty string until setTitle is
		// called.
		this("", pageIndex, scrollX, scrollY, zoom);
	}

	/**
	 * The boxed arguments are unboxed into the fields, so a null page index, scroll or zoom throws
	 * NullPointerException.
	 */
	public PageLocation(String title, Integer pageIndex, Integer scrollX, Integer scrollY, Float zoom) {
		this.title = title;
		this.pageIndex = pageIndex;
		this.scrollX = scrollX;
		this.scrollY = scrollY;
		this.zoom = zoom;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public int getScrollX() {
		return scrollX;
	}

	public int getScrollY() {
		return scrollY;
	}

	public float getZoom() {
		return zoom;
	}

	@Override
	public String toString() {
		return title;
	}
}
