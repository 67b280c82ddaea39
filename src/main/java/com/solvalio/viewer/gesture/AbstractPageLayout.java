/*
 * Base class for the page layouts: it holds the viewer, the list of page views and the current
 * page number, and leaves scrolling, hit testing and page creation to subclasses. setCurrentPage
 * is the single place that stores the page; it also refreshes the page label and tells the viewer
 * when the number changes. When the viewer reports a view change, the layout rebuilds its pages by
 * clearing them and then creating them again. getZoom returns the fixed zoom if one is set,
 * otherwise half the screen density.
 */
package com.solvalio.viewer.gesture;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.solvalio.android.util.Localizer;
import com.solvalio.android.common.PageLocation;
import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.viewer.listeners.ViewerListener;
import com.solvalio.viewer.common.PageImage;
import com.solvalio.viewer.views.PageView;
import com.solvalio.viewer.views.priv.QScrollView;

import java.util.Vector;

public abstract class AbstractPageLayout implements ViewerListener {

	protected Viewer viewer;

	/**
	 * Holds only PageView objects, in document page order, so getPageCount and the index-based
	 * lookups in subclasses count pages rather than container children.
	 */
	protected Vector<PageView> pageViews;

	/**
	 * A 1-based page number as passed in by the subclasses, or 0 when there are no pages or no
	 * document.
	 */
	protected int currentPage;

	private float defaultZoom = 64.0F;

	/**
	 * Fixed zoom value; -1 when unset.
	 */
	private float fixedZoom = -1;

	public AbstractPageLayout(PageDisplay display) {
		this.viewer = display.viewer;
		pageViews = new Vector<PageView>();

	}

	public abstract View getViewAt(float x, float y);

	public abstract PageView getPageViewFor(DocumentPage page);

	/**
	 * Scroll to coordinates with given page, x, and y values.
	 */
	public abstract void scrollToPage(int page, int x, int y);

	public abstract void invalidateRect(int page, RectF rect);

	public abstract void scrollToRect(int page, RectF rect, Rect clientRect);

	@Override
	public void onMessage(String message) {
		// do nothing
	}

	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * Updates the current visible page
	 */
	public abstract void updateCurrentPage(boolean redraw);

	/**
	 * The format string receives the new page and the page count, in that order. With a null
	 * format, page 3 of 10 gives "3 " plus the translated "of" plus " 10". With no document the
	 * label still shows newPage against a count of 0, but the stored page becomes 0.
	 */
	public void setCurrentPage(int newPage) {
		String format = viewer.getPageNumberFormat();
		int oldPage = currentPage;
		if (viewer.getDocument() == null) {
			if (format == null) {
				viewer.getControls().getPageLabel().setText(newPage + " " + Localizer.translate("of") + " " + 0);
			} else {
				viewer.getControls().getPageLabel().setText(String.format(format, newPage, 0));
			}
			currentPage = 0;
		} else {
			if (format == null) {
				viewer.getControls().getPageLabel().setText(newPage + " " + Localizer.translate("of") + " " + viewer.getDocument().getPageCount());
			} else {
				viewer.getControls().getPageLabel().setText(String.format(format, newPage, viewer.getDocument().getPageCount()));
			}
			currentPage = newPage;
		}

		// The viewer is notified only on a real change and receives the previous page number; the
		// new one is already stored in currentPage.
		if (oldPage != currentPage) {
			viewer.onPageChanged(oldPage);
		}
	}

	public abstract boolean isPageVisible(PageView pageView, PageImage image);

	public abstract PageLocation getLocationAt(float screenZoom);

	public abstract void clearPages();

	protected abstract void createPageViews();

	public float getDefaultZoom() {
		return defaultZoom;
	}

	public float getZoom() {
		// -1 marks the unset state, so with a density of 2.0 and no fixed zoom this returns 1.0.
		return fixedZoom == -1 ? viewer.getDensity() * 0.5F : fixedZoom;
	}

	public abstract void goToPage(int pageIndex);

	public abstract PageView getPageView(int i);

	public abstract void refreshLayout();

	public abstract QScrollView getScrollView();

	public int getPageCount() {
		return pageViews.size();
	}

	public Vector<PageView> getPageViews() {
		return pageViews;
	}

	public abstract void removePage(int index);

	public abstract ViewGroup getContainer();

	protected abstract void addPage(int i);

	@Override
	public void onViewChanged() {
		// createPageViews appends views, so clearPages() runs first to avoid duplicate pages.
		clearPages();
		createPageViews();
	}
}
