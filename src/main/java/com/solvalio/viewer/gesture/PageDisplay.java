/*
 * The abstract base for one arrangement of pages. It keeps the viewer and the view mode it was
 * built for, and subclasses supply the container view, the page layout, the fitting zoom and
 * removal from the viewer. Viewer builds one display per mode in setDisplayMode.
 */
package com.solvalio.viewer.gesture;

import com.solvalio.viewer.ViewMode;
import com.solvalio.viewer.views.ScrollViewWrapper;

/**
 * The on-screen arrangement of the document's pages for one view mode. It owns the views that
 * hold the pages and the page layout that fills them.
 */
public abstract class PageDisplay {

	public static final int PORTRAIT = 1;
	public static final int LANDSCAPE = 2;

	protected Viewer viewer;

	protected ViewMode mode;

	public PageDisplay(Viewer viewer, ViewMode mode) {
		this.viewer = viewer;
		this.mode = mode;
	}

	public ViewMode getMode() {
		return mode;
	}

	/**
	 * The frame holding the pages, as placed in the viewer layout.
	 */
	public abstract ScrollViewWrapper getScrollContainer();

	public abstract AbstractPageLayout getPageLayout();

	/**
	 * Zoom at which the pages fill the viewer.
	 */
	public abstract float getFitZoom();

	/**
	 * Removes the display's views from the viewer layout.
	 */
	public abstract void detach();
}
