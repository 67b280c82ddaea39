/*
 * Vertical variant of the scroll layout: pages are stacked top to bottom, and each holder is built
 * from the page width and the screen orientation. Page numbers in scrollToPage, goToPage and
 * updateCurrentPage are 1-based, and the current page is the first one whose bottom reaches the
 * vertical midpoint of the view.
 */
package com.solvalio.viewer.gesture;

import com.solvalio.viewer.views.PageView;
import com.solvalio.viewer.views.priv.PageHolder;
import com.solvalio.viewer.views.priv.VerticalPageHolder;

/**
 * A subclass of AbstractScrollLayout that arranges the page views vertically.
 */
public class VerticalPageLayout extends AbstractScrollLayout {

	public VerticalPageLayout(PageDisplay display) {
		super(display);
	}

	@Override
	protected PageHolder createPageHolder(PageView pageView) {
		int orientation = viewer.isLandscape() ? PageDisplay.LANDSCAPE : PageDisplay.PORTRAIT;
		return new VerticalPageHolder(viewer.getActivity(), viewer.getScale(), pageView.getPage().getPageWidth(), orientation);
	}

	/**
	 * Scroll to coordinates with given page, x, and y values.
	 */
	@Override
	public void scrollToPage(int page, int x, int y) {
		if (page > 0 && page - 1 < pageViews.size()) {
			PageView pageView = pageViews.get(page - 1);

			float pctOffsetX = (x / pageView.getPage().getPageWidth());
			float pctOffsetY = (y / pageView.getPage().getPageHeight());

			// y becomes a fraction of the page height, scaled to the view height and offset by the
			// page's top. x is scaled without an offset because pages share the same left edge.
			int scrollY = (int) (pageView.getTop() + pctOffsetY * pageView.getHeight());
			int scrollX = (int) (pctOffsetX * pageView.getWidth());

			scrollView.scrollTo(scrollX, scrollY);
			setCurrentPage(page);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateCurrentPage(boolean redraw) {
		if (pageViews.size() == 0) {
			setCurrentPage(0);
			return;
		}

		// With scrollY 3000 and a content height of 1000 the midpoint is 3500. A page whose bottom
		// is at 3600 while the page before it ends below 3500 becomes current.
		int drawingRectMidY = scrollView.getScrollY() + viewer.getContentView().getHeight() / 2;
		// Used when the midpoint lies below every page's bottom edge.
		int newCurrentPage = 1;
		for (int i = 0; i < pageViews.size(); i++) {
			PageView pageView = pageViews.get(i);
			if (drawingRectMidY <= pageView.getBottom()) {
				newCurrentPage = pageView.getPage().getPageIndex() + 1;
				break;
			}
		}

		setCurrentPage(newCurrentPage);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void goToPage(int pageIndex) {
		if (pageIndex > 0 && pageIndex - 1 < pageViews.size()) {
			PageView pageView = pageViews.get(pageIndex - 1);
			// Keeps the horizontal scroll and aligns the page's top with the viewport.
			scrollView.scrollTo(scrollView.getScrollX(), pageView.getTop());
			setCurrentPage(pageIndex);
		}
	}
}
