/*
 * Scroll-based layout shared by the horizontal and vertical layouts. Each page adds two children
 * to a LinearLayout inside a QScrollView: a PageView followed by a PageHolder. A separate
 * FrameLayout overlay receives redraw requests and is the container for other views. Rectangles
 * given in page space are mapped into container coordinates and compared with the scroll view's
 * drawing rect to decide on invalidation, scrolling and visibility. getLocationAt here measures
 * along the vertical axis, and the horizontal subclass replaces it.
 */
package com.solvalio.viewer.gesture;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solvalio.android.common.PageLocation;
import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.viewer.common.PageImage;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.viewer.views.PageView;
import com.solvalio.viewer.views.priv.PageHolder;
import com.solvalio.viewer.views.priv.QScrollView;

import java.util.Iterator;

public abstract class AbstractScrollLayout extends AbstractPageLayout {
	protected LinearLayout pageContainer;

	protected QScrollView scrollView;

	private FrameLayout overlay;

	/**
	 * The display must be a ScrollPageDisplay, because all three views are fetched through casts.
	 */
	public AbstractScrollLayout(PageDisplay display) {
		super(display);
		scrollView = ((ScrollPageDisplay) display).getScrollView();
		overlay = ((ScrollPageDisplay) display).getOverlay();
		pageContainer = ((ScrollPageDisplay) display).getPageContainer();
	}

	// Maps the rect onto the page view and returns it in container coordinates, grown by one pixel on each side
	private Rect getPageRect(int pageIndex, RectF rect) {
		PageView pView = pageViews.get(pageIndex);
		ViewerUtils.mapRect(rect, pView.getPage(), viewer.getContentView());
		// The mapped coordinates are truncated before being offset by the page view's position. A
		// mapped left of 10.7 on a view whose left is 200 gives 10 + 200 - 1 = 209.
		return new Rect((int) rect.left + pView.getLeft() - 1, (int) rect.top + pView.getTop() - 1, (int) rect.right + pView.getLeft() + 1, (int) rect.bottom + pView.getTop() + 1);
	}

	@Override
	public View getViewAt(float x, float y) {
		Rect pageRect = new Rect();
		View rtVal = null;
		// Checks every container child, so the hit may be a PageHolder as well as a PageView; the
		// result is null when no child contains the truncated point.
		for (int i = 0; i < pageContainer.getChildCount(); i++) {
			pageContainer.getChildAt(i).getHitRect(pageRect);
			if (pageRect.contains((int) x, (int) y)) {
				rtVal = pageContainer.getChildAt(i);
				break;
			}
		}
		return rtVal;
	}

	@Override
	public PageView getPageViewFor(DocumentPage page) {
		Iterator<PageView> pages = pageViews.iterator();
		while (pages.hasNext()) {
			PageView pv = pages.next();
			// Matches by reference identity, not equals, so only the exact DocumentPage instance
			// that was given to the PageView is found.
			if (pv.getPage() == page) {
				return pv;
			}
		}
		return null;
	}

	@Override
	public void setZoom(float zoom) {
		// Container children are assumed to be either PageViews or PageHolders; any other child
		// would fail the cast.
		for (int i = 0; i < pageContainer.getChildCount(); ++i) {
			View v = pageContainer.getChildAt(i);
			if (v instanceof PageView) {
				((PageView) v).setZoom(zoom);
			} else {
				((PageHolder) v).setZoom(zoom);
			}
		}

		// The scroll view is relaid out once, after every child has its new zoom.
		scrollView.relayout();
	}

	protected abstract PageHolder createPageHolder(PageView pageView);

	@Override
	public void invalidateRect(int pageIndex, RectF bbox) {
		Rect visible = new Rect();
		scrollView.getDrawingRect(visible);
		Rect pageRect = getPageRect(pageIndex, bbox);

		// The overlay is redrawn when the grown page rect is fully or partly on screen; rects
		// entirely off screen cause no redraw.
		if (visible.contains(pageRect)) {
			overlay.postInvalidate();
		} else if (pageRect.intersect(visible)) {
			overlay.postInvalidate();
		}
	}

	@Override
	public void scrollToRect(int pageIndex, RectF bbox, Rect margins) {
		// Works on a copy, so the object handed on to getPageRect and mapRect is not the caller's
		// bbox.
		RectF scaledBbox = new RectF(bbox);

		Rect visibleDrawingRect = new Rect();
		scrollView.getDrawingRect(visibleDrawingRect);

		Rect pageRect = getPageRect(pageIndex, scaledBbox);
		// The target scroll centres the rect in the viewport, clamped at 0. For a 1080x1920
		// viewport and a rect centred at (540, 5000), the scroll becomes (0, 4040).
		int scrollX = Math.max(pageRect.centerX() - visibleDrawingRect.width() / 2, 0);
		int scrollY = Math.max(pageRect.centerY() - visibleDrawingRect.height() / 2, 0);

		// A rect that is not fully visible always triggers the scroll.
		if (!visibleDrawingRect.contains(pageRect)) {
			scrollView.scrollTo(scrollX, scrollY);
		} else {
			// Calculate the bounding rect in comparison to visible rect (0, 0)
			Rect relativeRect = new Rect(pageRect.left - visibleDrawingRect.left, pageRect.top - visibleDrawingRect.top, pageRect.right - visibleDrawingRect.left, pageRect.bottom - visibleDrawingRect.top);
			// margins are in viewport coordinates, so a visible rect still triggers the scroll
			// when it lies under a margin area. With an empty Rect, a fully visible rect never
			// intersects, so no scroll happens.
			if (Rect.intersects(margins, relativeRect)) {
				scrollView.scrollTo(scrollX, scrollY);
			}
		}
	}

	@Override
	public boolean isPageVisible(PageView pView, PageImage image) {
		Rect pageRect = new Rect();
		pView.getHitRect(pageRect);
		// image.bounds is relative to the page view; offsetting it by the view's hit rect puts it
		// in the same container coordinates as the drawing rect.
		Rect croppedRect = new Rect(image.bounds);
		croppedRect.offset(pageRect.left, pageRect.top);

		Rect drawingRect = new Rect();
		scrollView.getDrawingRect(drawingRect);

		return Rect.intersects(drawingRect, croppedRect);
	}

	@Override
	public PageLocation getLocationAt(float screenZoom) {
		int tPage = -1;
		float tY = -1;
		// Finds the first page whose bottom is at or below the scroll offset. If scrollY is 1500
		// and page 1 spans 1010 to 2010, tY is 490, and at screenZoom 2 the location becomes y 245
		// on that page.
		for (int i = 0; i < pageViews.size(); ++i) {
			PageView pv = pageViews.get(i);
			if (scrollView.getScrollY() > pv.getBottom()) {
				continue;
			} else {
				tPage = pv.getPage().getPageIndex();
				tY = scrollView.getScrollY() - pv.getTop();
				break;
			}
		}

		// The result is null when there are no pages or when the scroll offset is past every page.
		return tPage > -1 ? new PageLocation(tPage, (int) (scrollView.getScrollX() / screenZoom), (int) (tY / screenZoom), screenZoom) : null;
	}

	@Override
	public void clearPages() {
		// Remove all views from the overlay except the first one
		while (overlay.getChildCount() > 1) {
			overlay.removeView(overlay.getChildAt(1));
		}

		// pageViews is cleared only together with non-empty container children, which keeps the
		// two lists in step.
		if (pageContainer.getChildCount() > 0) {
			pageContainer.removeAllViews();
			pageViews.clear();
		}

		// Resets the scroll so that pages created afterwards start at the origin.
		scrollView.scrollTo(0, 0);
	}

	@Override
	protected void createPageViews() {
		// Initialize and add a PageView for each page that needs to be displayed.
		for (int i = 0; i < viewer.getDocument().getPageCount(); ++i) {
			// Requires a loaded document; getDocument() is dereferenced directly.
			addPage(i);
		}
	}

	@Override
	public PageView getPageView(int i) {
		return pageViews.get(i);
	}

	@Override
	public void refreshLayout() {
		scrollView.relayout();
	}

	@Override
	public QScrollView getScrollView() {
		return scrollView;
	}

	/**
	 * index is the 0-based position in pageViews. The caller must already have set the removed
	 * page's index to -1, because that marker is the only way the container child is found.
	 */
	@Override
	public void removePage(int index) {
		// The view to remove is the one whose page index has been reset to -1
		for (int pos = 0; pos < pageContainer.getChildCount(); ++pos) {
			if (pageContainer.getChildAt(pos) instanceof PageView) {
				if (((PageView) pageContainer.getChildAt(pos)).getPage().getPageIndex() == -1) {
					pageContainer.removeViewAt(pos);
					// After the removal, pos points at the next child, which is this page's
					// PageHolder if one follows it.
					if (pageContainer.getChildAt(pos) instanceof PageHolder) {
						pageContainer.removeViewAt(pos);
					}
					break;
				}
			}
		}

		pageViews.remove(index);
	}

	@Override
	public ViewGroup getContainer() {
		return getOverlay();
	}

	@Override
	protected void addPage(int i) {
		PageView pv = new PageView(viewer.getContentView(), viewer.getDocument().getPage(i), viewer.getScale());
		pv.setOnTouchListener(viewer.getTouchListener());
		// The layout params are copied from the container's own params, with margins cleared so
		// pages sit edge to edge apart from their holders.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(pageContainer.getLayoutParams());
		lp.setMargins(0, 0, 0, 0);
		pageContainer.addView(pv, lp);
		pageViews.add(pv);
		// Adding the PageView first and its holder second puts page i at container index 2i and
		// its holder at 2i+1.
		pageContainer.addView(createPageHolder(pv));
	}

	public FrameLayout getOverlay() {
		return overlay;
	}
}
