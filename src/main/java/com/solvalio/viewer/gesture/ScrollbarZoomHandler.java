/*
 * Adds a zoom percentage label and a draggable scrollbar handle on top of the base touch handling.
 * During a pinch, onPinchZoom stores the current scale as a percentage, and zoomBy then shows that
 * value times the live pinch factor. Double-tap zoom shows the scale directly. After each change,
 * scheduleZoomHide posts HideZoomLabelRunnable one second later. A touch down on the handle starts
 * a drag: it records the raw Y position, stops any fling, presses the scroll indicator and swaps
 * the handle background. Later moves scroll the page scroller in proportion, but only when the
 * base class did not consume the move. The label, handle and scrollbar views are looked up lazily
 * from host.rootView and cached.
 */
package com.solvalio.viewer.gesture;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solvalio.activities.viewer.ViewerDrawables;
import com.solvalio.activities.viewer.ViewerIds;
import com.solvalio.settings.ViewerSettings;
import com.solvalio.viewer.ViewMode;
import com.solvalio.viewer.views.priv.TwoDScrollView;
import com.solvalio.views.ScrollbarContainer;

import java.util.Timer;

public class ScrollbarZoomHandler extends TouchGestureHandler {	
	private TextView zoomLabel;
	private View scrollbarHandle;
	private ScrollbarContainer scrollbar;
	private Timer zoomTimer;
	/**
	 * Raw screen Y of the previous drag event, so each move scrolls only by the distance since the
	 * last one.
	 */
	private float lastRawY = 0;
	boolean dragging = false;
	private float currentZoom = 1;

	public ScrollbarZoomHandler(Viewer host) {
		super(host);
	}
	
	/**
	 * Cancels any pending timer so only the most recent zoom change counts toward the one-second
	 * delay. A cancelled Timer cannot schedule again, so a new one is created on every call;
	 * synchronized guards zoomTimer.
	 */
	private synchronized void scheduleZoomHide() {
		if (zoomTimer != null) {
			zoomTimer.cancel();
		}
		
		ZoomHideTask timerTask = new ZoomHideTask(this);
		
		 // Timer to auto-hide the zoom percentage
		 zoomTimer = new Timer("zoomtimer");
		 zoomTimer.schedule(timerTask, 1000);		
	}
	
	final TextView getZoomLabel() {
		if (zoomLabel == null) {
			zoomLabel = ((TextView) host.rootView.findViewById(ViewerIds.zoom_label));
		}
		
		return zoomLabel;
	}
	
	private View getScrollbarHandle() {
		if (scrollbarHandle == null) {
			scrollbarHandle = host.rootView.findViewById(ViewerIds.scroll_handle);
			// Checked only on the first lookup because the handle is cached afterwards, so a later
			// change of view mode does not show or hide it again.
			if (ViewerSettings.viewMode != ViewMode.VERTICAL_CONTINUOUS) {
				scrollbarHandle.setVisibility(View.GONE);
			}
		}
		
		return scrollbarHandle;
	}
	
	@Override
	protected void zoomBy(float factor) {
		super.zoomBy(factor);
		
		// currentZoom is the percentage that onPinchZoom stored just before calling the base
		// method. For a scale of 1.5 and a factor of 1.2, this shows 150 × 1.2, so "180%".
		getZoomLabel().setText(Integer.toString(Math.round(currentZoom * factor)) + "%");
		
		scheduleZoomHide();		
	}

	@Override
	protected void zoomAtPoint(PointF point) {
		super.zoomAtPoint(point);
		
		getZoomLabel().setVisibility(View.VISIBLE);
		// The scale is a fraction, so a scale of 1.25 is shown as "125%".
		getZoomLabel().setText(Integer.toString(Math.round(host.getPdfViewer().getScale() * 100)) + "%");
		scheduleZoomHide();
	}
	
	protected void scrollByDrag(MotionEvent event) {
		// Truncated to whole pixels, so sub-pixel motion between events is dropped.
		int delta = (int) (event.getRawY() - lastRawY);
		lastRawY = event.getRawY();
		
		// Maps the handle's travel onto the content height. The distance moved is divided by the
		// track length (viewer height minus thumb height) and multiplied by the height of the
		// scroller's first child. For example, 10 px on a 1000 px viewer with a 100 px thumb and
		// 9000 px of content gives 10/900 × 9000 = 100 px.
		float inc = ((float) delta / ((float) host.getPdfViewer().getHeight() - getScrollbar().getThumbHeight())) * host.getPdfViewer().getPageScroller().getChildAt(0).getHeight();

		host.getPdfViewer().getPageScroller().scrollBy(0, (int) inc);
	}
	
	void attachHandleListener(View touchView) {
		// The handle's touch events then reach onTouch, which drives onTouchDown, onTouchMove and
		// onTouchRelease for the drag.
		getScrollbarHandle().setOnTouchListener(this);
	}	
	
	@Override
	protected void onTouchRelease(View view, MotionEvent event) {
		super.onTouchRelease(view, event);
		// Runs on every release, including lifting a second pointer, not only at the end of a
		// handle drag.
		host.getLayoutStrategy().getScrollIndicator().release();
				
		if (dragging) {
			getScrollbarHandle().setBackgroundResource(ViewerDrawables.scroll_handle);
			dragging = false;
		}
	}
	
	@Override
	public boolean shouldInterceptTouch(MotionEvent ev, View view) {
		boolean ret = super.shouldInterceptTouch(ev, view);
		
		// Touches on the zoom label are always intercepted, in addition to the base rules.
		if (view == getZoomLabel()) {
			ret = true;
		}
		
		return ret;
	}
	
	@Override
	protected void finishPinchZoom() {	
		super.finishPinchZoom();
	}
	
	@Override
	protected void onPinchZoom(MotionEvent event) {		
		// Only an INVISIBLE label is made visible; a label that is GONE stays so.
		if (getZoomLabel().getVisibility() == View.INVISIBLE) {
			getZoomLabel().setVisibility(View.VISIBLE);
		}
		
		// Must be set before the base call, because the base method calls zoomBy, which reads
		// currentZoom.
		currentZoom = host.getPdfViewer().getScale() * 100f;
		getZoomLabel().setText(Integer.toString(Math.round(currentZoom)) + "%");
		super.onPinchZoom(event);
	}
	
	@Override
	protected void onTouchDown(View v, MotionEvent event) {
		super.onTouchDown(v, event);								
		if (v == getScrollbarHandle()) {
			lastRawY = event.getRawY();
			((TwoDScrollView) host.getPdfViewer().getPageScroller()).abortScroll();
			host.getLayoutStrategy().getScrollIndicator().press();
			dragging = true;
			getScrollbarHandle().setBackgroundResource(ViewerDrawables.scroll_handle_pressed);
		}
	}
	
	@Override
	protected boolean onTouchMove(View v, MotionEvent event) {
		if (v == getScrollbarHandle()) {
			host.getPdfViewer().deselectAnnotation();
		}
		
		boolean ret = super.onTouchMove(v, event);
		// The base method returns true when an editor, a selected tool or a pinch consumed the
		// move; only otherwise does a handle drag scroll the pages.
		if (!ret && v == getScrollbarHandle()) {
			scrollByDrag(event);
			ret = true;
		}
		
		return ret;
	}

	
	public ScrollbarContainer getScrollbar() {
		if (scrollbar == null) {
			scrollbar = (ScrollbarContainer) host.rootView.findViewById(ViewerIds.scrollbar);
		}
		
		return scrollbar;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
		super.onLongPress(e);
	}
	
}
