/*
 * Scroll container in which the viewer's touch handler sees each touch before scrolling does, a
 * pinch is previewed by scaling the whole drawing around a pivot, and each real scroll change is
 * reported to the viewer's page tracker. A pinch runs setPinchCenter, then setPinchScale for each
 * step, then endPinch; draw scales only in between. setViewerHost must come before any touch,
 * scroll or pinch, as those paths use the host without a null check.
 */
package com.solvalio.viewer.views.priv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solvalio.viewer.gesture.Viewer;
import com.solvalio.viewer.views.annotation.AnnotationView;

public class QScrollView extends TwoDScrollView {
	protected Bitmap cachedBitmap = null;
	protected float zoom;
	protected boolean zooming = false;
	protected float pivotX;
	protected float pivotY;
	protected Matrix zoomMatrix = new Matrix();
	protected Viewer viewerHost;
	private boolean touchEnabled = true;
	/**
	 * Passed to the page tracker to mark scrolls made through scrollProgrammatically.
	 */
	private boolean programmaticScroll = false;
	private boolean clampScroll = true;

	public QScrollView(Context context) {
		super(context);

		setVerticalScrollBarEnabled(true);
		setHorizontalScrollBarEnabled(true);
		setHorizontalFadingEdgeEnabled(false);
		setVerticalFadingEdgeEnabled(false);
	}

	public QScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setVerticalScrollBarEnabled(true);
		setHorizontalScrollBarEnabled(true);
		setHorizontalFadingEdgeEnabled(false);
		setVerticalFadingEdgeEnabled(false);
	}

	public void endPinch() {
		zooming = false;
		cachedBitmap = null;
	}

	public void setPinchScale(float zoom) {
		this.zoom = zoom;
		viewerHost.getDocumentView().invalidate();
	}

	public void setPinchCenter(float pivotX, float pivotY) {
		this.pivotX = pivotX;
		this.pivotY = pivotY;
		// Each pinch starts at scale 1, so nothing is enlarged until setPinchScale arrives.
		zoom = 1.0f;
		zooming = true;
	}

	public void scrollProgrammatically(int x, int y) {
		programmaticScroll = true;
		scrollTo(x, y);
		programmaticScroll = false;
	}

	public void setViewerHost(Viewer viewerHost) {
		this.viewerHost = viewerHost;
	}

	public void setClamping(boolean clampScroll) {
		this.clampScroll = clampScroll;
	}

	/**
	 * A null event skips the touch handler and goes straight to scrolling while touch is enabled.
	 */
	@Override
	public boolean handleTouch(MotionEvent event) {
		// the viewer's touch handler gets the event first; scrolling only handles what it leaves
		return touchEnabled
				&& (event == null || !viewerHost
						.getTouchHandler()
						.handleTouch(
								event,
								viewerHost.getPageTracker().findPoint(event.getX(), event.getY())))
				? super.handleTouch(event)
				: false;
	}

	@Override
	protected boolean isScrollBlocked(MotionEvent event) {
		return viewerHost.getTouchHandler().handleTouch(event, viewerHost.getPageTracker().findPoint(event.getX(), event.getY()));
	}

	public float getPinchScale() {
		return zoom;
	}

	public boolean isZooming() {
		return zooming;
	}

	public void relayout() {
		measure(getWidth(), getHeight());
		layout(getLeft(), getTop(), getRight(), getBottom());
		post(new ScrollInvalidator(this));
	}

	@Override
	public void draw(Canvas canvas) {
		if (zooming) {
			zoomMatrix.reset();

			// scale around the pivot, taking the scroll offset and clip origin into account
			float translateX = -getScrollX() * zoom + pivotX - zoom * pivotX
					+ canvas.getClipBounds().left;
			float translateY = -getScrollY() * zoom + pivotY - zoom * pivotY
					+ canvas.getClipBounds().top;

			// translateX is -scroll*zoom + pivot*(1 - zoom) + clip left: with scroll 100, zoom 2,
			// pivot 50 and clip left 0 that is -250. Since the scale is applied first, x maps to
			// -250 + 2x, so x 150 (scroll plus pivot) maps to 50, the pivot.
			zoomMatrix.preTranslate(translateX, translateY);
			zoomMatrix.preScale(zoom, zoom);

			canvas.concat(zoomMatrix);

			super.draw(canvas);
		} else
			super.draw(canvas);
	}

	@Override
	public void scrollTo(int x, int y) {
		if (getChildCount() > 0) {
			View child = getChildAt(0);
			
			if (clampScroll) {
				int right = getWidth() - getPaddingRight() - getPaddingLeft();
				x = clamp(x, right, child.getWidth());
	
				int bottom = getHeight() - getPaddingBottom()
						- getPaddingTop();
				y = clamp(y, bottom, child.getHeight());
			}

			// The tracker hears only real position changes, while the annotation views relayout on
			// every call with a child, because their layout reads page positions.
			if (x != getScrollX() || y != getScrollY()) {
				super.scrollTo(x, y);
				viewerHost.getPageTracker().notifyScrolled(programmaticScroll);
			}

			// request all annotation views to relayout

			for (AnnotationView av : viewerHost.getAnnotationLayer().getViews())
				av.requestLayout();
		}
	}
}
