/*
 * Horizontal variant of the scroll layout: pages run left to right, and each holder is built from
 * the page height and the screen orientation. Page numbers accepted and produced by scrollToPage,
 * goToPage and updateCurrentPage are 1-based, while getLocationAt reports a 0-based page index
 * together with an offset along x.
 */
package com.solvalio.viewer.gesture;

import com.solvalio.android.common.PageLocation;
import com.solvalio.viewer.views.PageView;
import com.solvalio.viewer.views.priv.HorizontalPageHolder;
import com.solvalio.viewer.views.priv.PageHolder;

/**
 * A subclass of AbstractScrollLayout that arranges the page views horizontally.
 */
public class HorizontalPageLayout extends AbstractScrollLayout {

	public HorizontalPageLayout(PageDisplay display) {
		super(display);
	}

	@Override
	protected PageHolder createPageHolder(PageView pageView) {
		int orientation = viewer.isLandscape() ? PageDisplay.LANDSCAPE : PageDisplay.PORTRAIT;
		return new HorizontalPageHolder(viewer.getActivity(), viewer.getScale(), pageView.getPage().getPageHeight(), orientation);
	}

	@Override
	public void scrollToPage(int page, int x, int y) {
		// page is 1-based, so only values from 1 to the number of page views are accepted;
		// anything else is ignored.
		if (page > 0 && page - 1 < pageViews.size()) {
			PageView pageView = pageViews.get(page - 1);

			float pctOffsetX = (x / pageView.getPage().getPageWidth());
			float pctOffsetY = (y / pageView.getPage().getPageHeight());

			// x is converted into a fraction of the page width and scaled to the view width, then
			// offset by the page's left edge. y is not offset because every page starts at the
			// top.
			int scrollX = (int) (pageView.getLeft() + pctOffsetX * pageView.getWidth());
			int scrollY = (int) (pctOffsetY * pageView.getHeight());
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

		// Uses the horizontal midpoint of the visible area. With scrollX 1000 and a content width
		// of 800 the midpoint is 1400; if page 0 ends at 900 and page 1 at 1810, the current page
		// becomes 2.
		int drawingRectMidX = scrollView.getScrollX() + viewer.getContentView().getWidth() / 2;
		// Used when the midpoint lies past every page's right edge.
		int newCurrentPage = 1;
		for (int i = 0; i < pageViews.size(); i++) {
			PageView pageView = pageViews.get(i);
			// The first page whose right edge reaches the midpoint wins. Its 0-based index plus
			// one gives the displayed number.
			if (drawingRectMidX <= pageView.getRight()) {
				newCurrentPage = pageView.getPage().getPageIndex() + 1;
				break;
			}
		}

		setCurrentPage(newCurrentPage);
	}

	@Override
	public PageLocation getLocationAt(float screenZoom) {
		int tPage = -1;
		float tX = -1;
		for (int i = 0; i < pageViews.size(); ++i) {
			PageView pv = pageViews.get(i);
			// Skips pages that end before the horizontal scroll offset. tX is the offset into the
			// first page that does not, and both coordinates are divided by screenZoom to remove
			// the zoom.
			if (scrollView.getScrollX() > pv.getRight()) {
				continue;
			} else {
				tPage = pv.getPage().getPageIndex();
				tX = scrollView.getScrollX() - pv.getLeft();
				break;
			}
		}

		return tPage > -1 ? new PageLocation(tPage, (int) (tX / screenZoom), (int) (scrollView.getScrollY() / screenZoom), screenZoom) : null;
	}

	@Override
	public void goToPage(int pageIndex) {
		if (pageIndex > 0 && pageIndex - 1 < pageViews.size()) {
			PageView pageView = pageViews.get(pageIndex - 1);
			// Keeps the vertical scroll and aligns the page's left edge with the viewport.
			scrollView.scrollTo(pageView.getLeft(), scrollView.getScrollY());
			setCurrentPage(pageIndex);
		}
	}
}
