/*
 * Hosts a reflowed-text reader made of a scroll view holding the page text and an overlay view
 * drawn above it, and keeps the two in step. Each touch goes first to a gesture handler, then to
 * the overlay, and reaches the scroll view only when the overlay does not consume it; the gesture
 * handler calls back into the scroll and font methods here. Font changes take two steps:
 * setFontSize or scaleFontSize set a pending preview size, and applyFontSize commits it to the
 * scroll view. onLayout derives the ratios between viewport height and content height that the
 * gesture handler and overlay use to map scroll positions.
 */
package com.solvalio.textReflow;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.InputType;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.solvalio.activities.viewer.ViewerActivity;
import com.solvalio.android.common.PageLocation;

public class TextReflowLayout extends ViewGroup
{
	/**
	 * Committed font size. currentFontSize holds the pending preview value until applyFontSize
	 * copies it here.
	 */
	private float fontSize = 8.0f;
	private float currentFontSize = fontSize;
	private final float minFontSize = 4.0f;
	private final float maxFontSize = 20.0f;
	private int pageCount;
	private TextReflowGestureHandler gestureHandler;
	private ReflowController controller;
	private TextReflowScrollView scrollView;
	/**
	 * These three are set only in onLayout, and only once content and viewport heights are both
	 * positive; until then they stay 0.
	 */
	private float scrollRatio;
	private float inverseScrollRatio;
	private float scrollFactor;
	private TextReflowOverlayView overlayView;
	private Activity activity;

	public TextReflowLayout(ReflowController controller, Activity activity, int pagesCount)
	{
		super(activity);
		this.pageCount = pagesCount;
		this.activity = activity;

		// initViews must run before the gesture handler is attached, because it creates the scroll
		// and overlay views.
		initViews();
		gestureHandler = new TextReflowGestureHandler(this, controller);
		scrollView.setGestureHandler(gestureHandler);
		overlayView.setGestureHandler(gestureHandler);
		this.controller = controller;
	}
	
	/**
	 * A pinch below 1 moves the size toward minFontSize in proportion to the shrink, and a pinch
	 * above 1 grows it by half the stretch. For example, size 8 with value 0.5 gives 8 - (8 - 4) *
	 * 0.5 = 6, and value 2 gives 8 * 1.5 = 12; results are capped at 4 and 20.
	 */
	private float applyZoom(float size, float value)
	{
		if (value < 1)
		{
			float decrease = (1 - value);
			size -= (size - minFontSize) * decrease;
			if (size < minFontSize)
			{
				size = minFontSize;
			}
		}
		else if (value > 1)
		{
			float increase = (value - 1) / 2;
			size *= 1 + increase;
			if (size > maxFontSize)
			{
				size = maxFontSize;
			}
		}
		// Rounds the result to a whole point size.
		return Math.round(size);
	}

	protected void initViews()
	{
		setBackgroundColor(Color.WHITE);
		setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// add scroll view
		scrollView = new TextReflowScrollView(getContext(), this, pageCount);
		addView(scrollView);

		// add overlay view
		activity.getLayoutInflater().inflate(
				com.solvalio.activities.viewer.ViewerLayoutIds.reflow_overlay, this, true);

		// The inflated reflow layout must contain a TextReflowOverlayView with this id, because it
		// is used at once below.
		overlayView = (TextReflowOverlayView) findViewById(com.solvalio.activities.viewer.ViewerIds.reflow_overlay_view);
		overlayView.setFontSize(fontSize);
		overlayView.setPageCount(pageCount);
	}

	/**
	 * Clamps the size to the 4 to 20 range and stores it only as a preview. For example, 25
	 * becomes 20. applyFontSize must run to commit it.
	 */
	void setFontSize(float fontSize)
	{
		if (fontSize > maxFontSize)
		{
			fontSize = maxFontSize;
		}
		else if (fontSize < minFontSize)
		{
			fontSize = minFontSize;
		}
		currentFontSize = fontSize;

		// The preview is pushed only when it differs from the committed size.
		if (currentFontSize != this.fontSize)
		{
			overlayView.setFontSize(currentFontSize);
			scrollView.setPreviewFontSize(currentFontSize);
		}
	}

	void scaleFontSize(float scale, int duration)
	{
		// A scale of exactly 1 leaves the pending size untouched. Zoom is always applied to the
		// committed size, not the last preview, so repeated pinch steps do not compound.
		if (scale != 1)
		{
			currentFontSize = applyZoom(fontSize, scale);

			if (currentFontSize != fontSize)
			{
				overlayView.setFontSize(currentFontSize);
			    scrollView.setPreviewFontSize(currentFontSize);
			}
		}
	}

	public void setPage(int page)
	{
		// Pages are 1-based. For example, with 10 pages, 0 becomes 1 and 15 becomes 10.
		if (page < 1) page = 1;
		else if (page > pageCount) page = pageCount;
		
		scrollView.scrollToPage(page);
		overlayView.setCurrentPage(page);
	}

	public void setPageText(int page, Spanned text)
	{
		scrollView.setPageText(page, text);
	}

	public PageLocation getPageLocation(float scale)
	{
		int page = scrollView.getCurrentPage();
		// Converts the 1-based page to the 0-based page PageLocation takes: page 3 yields page 2.
		// A page of 0 or less yields null.
		return page > 0 ? new PageLocation(--page, 0, 0, scale) : null;
	}

	public void reset()
	{
		scrollView.reset();
		overlayView.reset();
	}

	boolean scrollBy(int offset)
	{
		return scrollToPosition(scrollView.getScrollY() + offset);
	}

	public int getScrollPosition()
	{
		return scrollView.getScrollY();
	}

	/**
	 * Returns true when the clamp changed the requested offset, which tells the caller the scroll
	 * hit an edge.
	 */
	boolean scrollToPosition(int offset)
	{
		int scrollPosition = scrollView.clampScrollPosition(offset);
		boolean done = scrollPosition != offset;
		scrollView.scrollTo(0, scrollPosition);

		// scrollFactor turns the pixel position into a 0 to 1 fraction. With content 5000 and
		// viewport 1000, position 2000 gives 2000 / 4000 = 0.5.
		overlayView.setScrollPosition(scrollPosition * scrollFactor);

		// The overlay's current page is the one under the vertical centre of the viewport.
		int midPoint = scrollView.getScrollY() + (getHeight() >> 1);
		overlayView.setCurrentPage(scrollView.getPageAt(midPoint));

		return done;
	}

	@Override
	public void computeScroll()
	{
		gestureHandler.computeScroll();
	}

	public void showOverlay()
	{
		overlayView.setOverlayVisibility(View.VISIBLE);
	}

	public void applyFontSize(int duration)
	{
		// Commits the preview size and has the scroll view reflow at it.
		fontSize = currentFontSize;
		scrollView.applyFontSize(fontSize, duration);
		
		overlayView.setFontSize(fontSize);
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		// The scroll view is drawn first so the overlay paints over it.
		long drawingTime = getDrawingTime();
		this.drawChild(canvas, scrollView, drawingTime);
		drawingTime = getDrawingTime();
		this.drawChild(canvas, overlayView, drawingTime);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// The gesture handler sees every event. Returning true keeps the rest of each gesture
		// coming to this layout.
		gestureHandler.onTouchEvent(event);
		if (!overlayView.dispatchTouchEvent(event))
		{
			scrollView.dispatchTouchEvent(event);
		}
		return true;
	}

	public void showPanel()
	{
		overlayView.setPanelVisibility(View.VISIBLE);
	}

	public void notifyPageChanged(int page)
	{
		controller.onPageChanged(page);
	}

	public void hidePanel()
	{
		overlayView.setPanelVisibility(View.INVISIBLE);
	}
	
	public void setScrollOffset(int offset)
	{
		scrollView.setScrollOffset(offset);		
	}	

	public void hideOverlay()
	{
		overlayView.setOverlayVisibility(View.INVISIBLE);
	}

	float getFontSize()
	{
		return fontSize;
	}

	public int getCurrentPage()
	{
		return scrollView.getCurrentPage();
	}

	public void cancelGesture()
	{
		gestureHandler.cancel();
	}
	
	public void showFontSizeDialog()
	{		
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		EditText input = new EditText(activity);
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Prefills the field with the committed size truncated to an int.
		input.setText(String.valueOf((int)fontSize));
		input.selectAll();
		alert.setView(input);		
		alert.setTitle(null);
		alert.setMessage("Font size: ");
		alert.setIcon(null);
		// The entered value is handled by the listeners, which hold this layout and the input
		// field.
		alert.setPositiveButton(android.R.string.ok, new FontSizeOkListener(this, input));
		alert.setNegativeButton(android.R.string.cancel, new FontSizeCancelListener(this));
		AlertDialog dlg = alert.show();
		
		// Set after show, on the dialog show returns.
		dlg.setCanceledOnTouchOutside(true);
	}

	/**
	 * The hosting activity must be a ViewerActivity, or the cast fails.
	 */
	void showSettings()
	{
		((ViewerActivity)activity).getPdfView().openHelp();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int width = r - l, height = b - t;

		// The scroll view is laid out only when it asked for layout, so the ratios below are
		// recomputed only then.
		if (scrollView.isLayoutRequested())
		{
			scrollView.layout(0, 0, r - l, b - t);

			getMeasuredHeight();
			int contentHeight = scrollView.contentHeight;
			// Guards the divisions. For example, with content 5000 and viewport 1000: scrollRatio
			// is 0.2, the inverse is 5, maxY is 4000 and scrollFactor is 1/4000.
			if (contentHeight > 0 && height > 0)
			{
				scrollRatio = (float) height / contentHeight;
				inverseScrollRatio = (float) contentHeight / height;
				gestureHandler.scale = inverseScrollRatio;				

				gestureHandler.maxY = scrollView.contentHeight - height;			
				gestureHandler.maxX = scrollView.getWidth();

				scrollFactor = 1.0f / (scrollView.contentHeight - height);				
			}
		}

		if (overlayView.isLayoutRequested())
		{
			// The overlay gets the ratio only once content has a height.
			if (scrollView.contentHeight > 0)
			{
				overlayView.setScrollRatio(scrollRatio);
			}

			overlayView.layout(0, 0, width, height);
		}
	}

	@Override
	protected void onMeasure(int widthWithSpec, int heightWithSpec)
	{
		int width = MeasureSpec.getSize(widthWithSpec);
		int height = MeasureSpec.getSize(heightWithSpec);

		setMeasuredDimension(width, height);

		// A height spec of 0 is MeasureSpec.UNSPECIFIED with size 0, so the scroll view may
		// measure to its full content height. The overlay gets the exact incoming specs.
		scrollView.measure(widthWithSpec, 0);
		overlayView.measure(widthWithSpec, heightWithSpec);
	}
}
