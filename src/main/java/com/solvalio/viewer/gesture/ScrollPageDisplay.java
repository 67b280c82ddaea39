/*
 * The base of the scrolling displays. The constructor builds the view tree in a fixed order: the
 * wrapper from the viewer layout, a QScrollView tied to the viewer, and a LinearLayout that
 * subclasses set up in configureContainer. It then nests them, inserts the wrapper at index 0 of
 * the viewer layout, and creates the page layout last. The class also derives zoom limits and
 * fitting zooms from the viewport and the page sizes. It falls back to the screen size before the
 * first layout and to the density when there is no document.
 */
package com.solvalio.viewer.gesture;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solvalio.viewer.ViewMode;
import com.solvalio.viewer.views.PageView;
import com.solvalio.viewer.views.ScrollViewWrapper;
import com.solvalio.viewer.views.priv.QScrollView;

/**
 * Pages in a LinearLayout inside a two-way scroll view. The scroll view is the first child of a
 * frame (the overlay) that also holds the annotation views; the frame sits behind everything else
 * in the viewer layout.
 */
public abstract class ScrollPageDisplay extends PageDisplay implements ScrollingLayout {

	protected ScrollViewWrapper wrapper;
	protected QScrollView scrollView;
	protected LinearLayout pageContainer;
	protected AbstractPageLayout pageLayout;
	private ScrollIndicator scrollIndicator;

	public ScrollPageDisplay(Viewer viewer, ViewMode mode) {
		super(viewer, mode);
		Context context = viewer.getContext();
		wrapper = viewer.getLayout().createScrollView();
		scrollView = new QScrollView(context);
		scrollView.setViewerHost(viewer);
		pageContainer = new LinearLayout(context);
		// Called from the constructor while subclass fields are still unset, so an override should
		// use only the container it is passed.
		configureContainer(pageContainer);
		// WRAP_CONTENT in both directions lets the container grow past the viewport, which is what
		// gives the scroll view something to scroll.
		scrollView.addView(pageContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		wrapper.addView(scrollView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Index 0 puts the pages beneath every other child of the viewer layout, because later
		// children draw on top.
		viewer.getLayout().addView(wrapper, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		scrollIndicator = new ScrollIndicator(scrollView);
		// Created last, once the container and scroll view exist. Like configureContainer, it runs
		// before subclass fields are initialised.
		pageLayout = createPageLayout();
	}

	/**
	 * Sets the container's orientation and gravity.
	 */
	protected abstract void configureContainer(LinearLayout container);

	protected abstract AbstractPageLayout createPageLayout();

	public QScrollView getScrollView() {
		return scrollView;
	}

	public FrameLayout getOverlay() {
		return wrapper;
	}

	public LinearLayout getPageContainer() {
		return pageContainer;
	}

	@Override
	public ScrollViewWrapper getScrollContainer() {
		return wrapper;
	}

	@Override
	public AbstractPageLayout getPageLayout() {
		return pageLayout;
	}

	@Override
	public ScrollIndicator getScrollIndicator() {
		return scrollIndicator;
	}

	public void relayout() {
		pageLayout.refreshLayout();
	}

	public int getPageViewCount() {
		return pageLayout.getPageCount();
	}

	public PageView getPageViewAt(int index) {
		return pageLayout.getPageView(index);
	}

	public float getMinZoom() {
		// A quarter of the smaller of the fitting zoom and the density: a fit of 2.5 at density 2
		// gives 0.5.
		return Math.min(getFitZoom(), viewer.getDensity()) / 4f;
	}

	public float getMaxZoom() {
		// Eight times the density, so at density 2 the zoom is at most 16.
		return viewer.getDensity() * 8f;
	}

	/**
	 * Width of the viewport (or the viewer layout before the first layout pass).
	 */
	protected int getViewportWidth() {
		int w = scrollView.getWidth();
		// The width is 0 until the first layout pass, so the screen width stands in until then.
		return w > 0 ? w : viewer.getLayout().getResources().getDisplayMetrics().widthPixels;
	}

	protected int getViewportHeight() {
		int h = scrollView.getHeight();
		return h > 0 ? h : viewer.getLayout().getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Zoom at which every page fits whole into the viewer.
	 */
	protected float getPageFitZoom() {
		float fit = 0;
		if (viewer.getDocument() != null) {
			for (int i = 0; i < viewer.getDocument().getPageCount(); i++) {
				float w = viewer.getDocument().getPage(i).getWidth();
				float h = viewer.getDocument().getPage(i).getHeight();
				// The smaller ratio keeps both sides inside the viewport: a 612 x 792 page in a
				// 1080 x 1584 viewport gives min(1.76, 2.0) = 1.76.
				float z = Math.min(getViewportWidth() / w, getViewportHeight() / h);
				// Keeps the minimum over all pages, so the largest page still fits. A value of 0
				// marks that no page has been seen yet.
				fit = fit == 0 ? z : Math.min(fit, z);
			}
		}
		// No document or no pages leaves fit at 0, and the density is returned instead.
		return fit > 0 ? fit : viewer.getDensity();
	}

	/**
	 * Widest page of the document, in points; 0 without a document.
	 */
	protected float getMaxPageWidth() {
		float max = 0;
		if (viewer.getDocument() != null) {
			for (int i = 0; i < viewer.getDocument().getPageCount(); i++) {
				max = Math.max(max, viewer.getDocument().getPage(i).getWidth());
			}
		}
		return max;
	}

	@Override
	public void detach() {
		// Only the wrapper leaves the viewer layout; the page views and page layout stay as built.
		// A second call finds no parent and does nothing.
		ViewGroup parent = (ViewGroup) wrapper.getParent();
		if (parent != null) {
			parent.removeView(wrapper);
		}
	}
}
