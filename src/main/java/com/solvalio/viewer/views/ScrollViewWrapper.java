/*
 * Expects its first child to be a scroll view whose first child is the container of page views.
 * getPageViews collects the PageView children of that container in order. After the normal frame
 * layout, onLayout positions each later AnnotationView that has a page view. It uses the view's
 * computed bounds, the container and page offsets, and the scroll view's current scroll.
 * Annotation views are laid out at their measured size, so they must have been measured before
 * this pass.
 */
package com.solvalio.viewer.views;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solvalio.viewer.views.annotation.AnnotationView;

import java.util.Vector;

/**
 * Frame around the page scroll view (its first child). Annotation views added after it float over
 * their pages: they are placed at their page position minus the scroll offset.
 */
public class ScrollViewWrapper extends FrameLayout {

	public ScrollViewWrapper(Context context) {
		super(context);
	}

	/**
	 * The scroll view holding the pages.
	 */
	public View getContentView() {
		return getChildAt(0);
	}

	/**
	 * The page views, in page order.
	 */
	public Vector<PageView> getPageViews() {
		Vector<PageView> pages = new Vector<PageView>();
		ViewGroup container = getPageContainer();
		if (container != null) {
			for (int i = 0; i < container.getChildCount(); i++) {
				// Other children of the container, such as the gaps between pages, are skipped.
				if (container.getChildAt(i) instanceof PageView) {
					pages.add((PageView) container.getChildAt(i));
				}
			}
		}
		return pages;
	}

	/**
	 * Returns null unless both levels exist and are view groups, for example before the pages are
	 * added.
	 */
	private ViewGroup getPageContainer() {
		View content = getContentView();
		if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0
				&& ((ViewGroup) content).getChildAt(0) instanceof ViewGroup) {
			return (ViewGroup) ((ViewGroup) content).getChildAt(0);
		}
		return null;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		View content = getContentView();
		ViewGroup container = getPageContainer();
		if (content == null || container == null) {
			return;
		}
		// Index 0 is the scroll view itself; only the views after it are placed.
		for (int i = 1; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof AnnotationView && ((AnnotationView) child).getPageView() != null) {
				AnnotationView av = (AnnotationView) child;
				RectF r = av.computeBounds();
				// Example: bounds left 30, container left 0 and scrollX 100 give x = -70, so the
				// view sits partly off the left edge.
				int x = Math.round(r.left) + container.getLeft() - content.getScrollX();
				// The page view's top within the container is added, because the bounds are
				// measured from the top of the page.
				int y = Math.round(r.top) + av.getPageView().getTop() + container.getTop() - content.getScrollY();
				av.layout(x, y, x + av.getMeasuredWidth(), y + av.getMeasuredHeight());
			}
		}
	}
}
