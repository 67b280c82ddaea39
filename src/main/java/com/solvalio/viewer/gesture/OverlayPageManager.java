/*
 * A facade over the viewer's page layout and scroll display. Most calls look up the layout through
 * the viewer each time, so they follow the display it holds at that moment. Its only state of its
 * own is the overlay visibility flag; the page label, scroller and pages all come from the viewer.
 * getNavigationOverlay and the alias getters return this object, or the same data, under other
 * names.
 */
package com.solvalio.viewer.gesture;

import android.graphics.PointF;
import android.view.View;
import android.widget.TextView;

import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.viewer.views.PageView;
import com.solvalio.viewer.views.priv.TwoDScrollView;

/**
 * The viewer's page manager: the list of page views, paging, the page label, the tap-toggled
 * navigation overlay (page controls) and tracking of the scroll position.
 */
public class OverlayPageManager {

	private final Viewer viewer;

	/** The page controls start shown (the page bar shows them with the document). */
	private boolean overlayVisible = true;

	public OverlayPageManager(Viewer viewer) {
		this.viewer = viewer;
	}

	/**
	 * Looked up on every call instead of stored, because a subclass can replace the viewer's page
	 * display through setDisplayMode.
	 */
	private AbstractPageLayout layout() {
		return viewer.getPageLayout();
	}

	/* page views */

	public PageView getPageView(int index) {
		return layout().getPageView(index);
	}

	public PageView findPageView(DocumentPage page) {
		return layout().getPageViewFor(page);
	}

	/**
	 * The view holding all pages.
	 */
	public View getContainerView() {
		return viewer.getScrollContainer();
	}

	/* page list */

	public int getPageCount() {
		return layout().getPageCount();
	}

	public int getCount() {
		return getPageCount();
	}

	public PageView getItem(int index) {
		return layout().getPageView(index);
	}

	public DocumentPage getPage(int index) {
		// This reads the document directly, so it needs a shown document.
		return viewer.getDocument().getPage(index);
	}

	public TwoDScrollView getScroller() {
		return viewer.getLayoutStrategy().getScrollView();
	}

	/**
	 * @param page 1-based page number
	 */
	public void goToPage(int page) {
		viewer.goToPage(page);
	}

	/* controls */

	public TextView getPageLabel() {
		return viewer.getToolbarHandler().getPageLabel();
	}

	public OverlayPageManager getNavigationOverlay() {
		return this;
	}

	public boolean isVisible() {
		return overlayVisible;
	}

	public void setVisible(boolean visible) {
		overlayVisible = visible;
	}

	/**
	 * Shows the current page again in the page label.
	 */
	public void refresh() {
		if (viewer.getDocument() != null) {
			// The current page is set to itself; per this method's contract that shows it in the
			// page label again. Without a document, nothing happens.
			layout().setCurrentPage(layout().getCurrentPage());
		}
	}

	/* scroll tracking */

	/**
	 * The point of the page content under a point of the scroll view.
	 */
	public PointF findPoint(float x, float y) {
		View scroll = viewer.getLayoutStrategy().getScrollView();
		// Adds the scroll offsets: a touch at (10, 20) while scrolled by (0, 500) is content point
		// (10, 520).
		return new PointF(x + scroll.getScrollX(), y + scroll.getScrollY());
	}

	/**
	 * Updates the current page after the pages were scrolled.
	 */
	public void notifyScrolled(boolean programmatic) {
		if (viewer.getDocument() != null && layout().getPageCount() > 0) {
			// The layout gets true for a scroll by the user and false for a programmatic one. Both
			// are skipped when there is no document or no pages.
			layout().updateCurrentPage(!programmatic);
		}
	}
}
