/*
 * Runs drag-and-drop of thumbnail pages, fed touch and key events by DragLayer. onInterceptTouch
 * records the down point and, once the finger moves past the touch slop, asks the
 * ThumbnailSelector to start a drag; startDrag then shows a floating DragView offset from that
 * down point. While dragging, each move repositions the DragView, updates the grid's drop target
 * and, near the layer's top or bottom edge, posts one of four self-reposting scroller runnables
 * tracked by scrollState. Up ends the drag and moves the pages; cancel ends it and resets the
 * selection.
 */
package com.solvalio.thumbnail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.solvalio.viewer.util.ViewerUtils;

public class DragController
{
	private boolean dragging;
	private float downY;
	private float downX;
	private float offsetY;
	private float offsetX;
	private IBinder windowToken;
	private Context context;
	private DragView dragView;
	private Vibrator vibrator;
	private DisplayMetrics displayMetrics = new DisplayMetrics();
	private InputMethodManager inputMethodManager;
	/**
	 * Buffer reused by each startDrag for getLocationOnScreen.
	 */
	private final int[] location = new int[2];
	private int edgeMargin;
	ThumbnailSelector panel;
	private DragLayer dragLayer;
	/**
	 * Duration in milliseconds passed to each smoothScrollBy call of the scrollers.
	 */
	int scrollStep = 50;
	int fastScrollDistance;
	int slowScrollDistance;
	Handler handler;
	/**
	 * Records which scroller is posted, so moves within the same zone do not post it again.
	 */
	private ScrollState scrollState = ScrollState.NONE;

	SlowForwardScroller slowForwardTask;
	SlowBackwardScroller slowBackwardTask;
	FastForwardScroller fastForwardTask;
	FastBackwardScroller fastBackwardTask;

	public DragController(Context context, ThumbnailSelector panel, DragLayer dragLayer)
	{
		this.context = context;
		handler = new Handler();
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		edgeMargin = ViewerUtils.dpToPx(20, context);
		this.panel = panel;
		this.dragLayer = dragLayer;

		fastScrollDistance = ViewerUtils.dpToPx(15, context);
		slowScrollDistance = ViewerUtils.dpToPx(5, context);

		slowForwardTask = new SlowForwardScroller(this);
		slowBackwardTask = new SlowBackwardScroller(this);
		fastForwardTask = new FastForwardScroller(this);
		fastBackwardTask = new FastBackwardScroller(this);
	}

	/**
	 * Keeps a value in lowest to highest - 1. For example, with a 1080-pixel-wide display, rawX
	 * 1100 becomes 1079 and -5 becomes 0.
	 */
	private static int clamp(int value, int lowest, int highest)
	{
		if (value < lowest)
			return lowest;
		if (value >= highest)
			return highest - 1;
		return value;
	}

	/**
	 * Picks a scroll zone from y against the layer edges. With edgeMargin 40 px and layer top 0, y
	 * 30 is fast up, y 60 is slow up and y 100 stops scrolling; the bottom edge mirrors this.
	 */
	private void updateScroll(MotionEvent motionEvent, int x, int y)
	{
		Rect frame = new Rect();
	    Window window = ((Activity) context).getWindow();
	    window.getDecorView().getWindowVisibleDisplayFrame(frame);
	    // Title bar height is the gap between the visible frame's top, which is the status bar
	    // height, and the content view's top.
	    int statusBarHeight = frame.top;
	    int contentViewTop = window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
	    int titleBarHeight= contentViewTop - statusBarHeight;		

		// The floating view follows raw screen coordinates.
		dragView.moveTo((int) motionEvent.getRawX(), (int) motionEvent.getRawY());

		ThumbnailGridView gridView = panel.getGridView();
		// The drop target and edge tests use y with the title bar height removed.
		y -= titleBarHeight;
		gridView.updateDropTarget(x, y);

		// See if we are near the top or bottom edge of the drag layer, if
		// so, scroll up or down to allow us to drop
		// above or below the visible items.
		if (y < (dragLayer.getTop() + edgeMargin))
		{
			// fast up
			if (scrollState != ScrollState.FAST_UP)
			{
				// The previous scroller must be removed first, because each one reposts itself and
				// would otherwise keep running.
				stopScroll();
				scrollState = ScrollState.FAST_UP;
				handler.post(fastBackwardTask);
			}
		}
		else if (y < (dragLayer.getTop() + (edgeMargin * 2)))
		{
			// slow up
			if (scrollState != ScrollState.SLOW_UP)
			{
				stopScroll();
				scrollState = ScrollState.SLOW_UP;
				handler.post(slowBackwardTask);
			}
		}
		else if (y > (dragLayer.getBottom() - edgeMargin))
		{
			// fast down
			if (scrollState != ScrollState.FAST_DOWN)
			{
				stopScroll();
				scrollState = ScrollState.FAST_DOWN;
				handler.post(fastForwardTask);
			}
		}
		else if (y > (dragLayer.getBottom() - (edgeMargin * 2)))
		{
			// slow down
			if (scrollState != ScrollState.SLOW_DOWN)
			{
				stopScroll();
				scrollState = ScrollState.SLOW_DOWN;
				handler.post(slowForwardTask);
			}
		}
		else if (scrollState != ScrollState.NONE)
		{
			stopScroll();
		}
	}

	/**
	 * Nulling dragView makes repeated calls harmless.
	 */
	private void endDrag()
	{
		dragging = false;
		if (dragView != null)
		{
			dragView.remove();
			dragView = null;
		}
	}

	/**
	 * Removes all four scrollers, whichever one is posted.
	 */
	private void stopScroll()
	{
		scrollState = ScrollState.NONE;
		handler.removeCallbacks(fastForwardTask);
		handler.removeCallbacks(fastBackwardTask);
		handler.removeCallbacks(slowForwardTask);
		handler.removeCallbacks(slowBackwardTask);
	}

	private void updateMetrics()
	{
		WindowManager windowManager =
				(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Display size used by clamp in the touch handlers.
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
	}

	public void cancelDrag()
	{
		if (dragging)
		{
			endDrag();
			panel.resetSelection();
		}
	}

	/**
	 * Needs downX and downY from an earlier ACTION_DOWN. The offset is the grab point inside the
	 * thumbnail: a view at (100, 300) touched at (130, 340) gives (30, 40).
	 */
	public void startDrag(ThumbnailView sourceView)
	{
		int[] loc = this.location;
		sourceView.getLocationOnScreen(loc);
		int left = loc[0];
		int top = loc[1];

		windowToken = dragLayer.getWindowToken();
		if (inputMethodManager == null)
		{
			inputMethodManager = (InputMethodManager)
					context.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		// Hides any soft keyboard before the drag starts.
		inputMethodManager.hideSoftInputFromWindow(windowToken, 0);

		offsetX = downX - left;
		offsetY = downY - top;
		dragging = true;
		vibrator.vibrate(35);

		dragView = new DragView(context, sourceView, (int) offsetX, (int) offsetY);
		dragView.show(windowToken, (int) downX, (int) downY);
	}

	/**
	 * Consumes every key event while a drag runs.
	 */
	public boolean handleKeyEvent(KeyEvent keyEvent)
	{
		return dragging;
	}

	public boolean onInterceptTouch(MotionEvent motionEvent)
	{
		int action = motionEvent.getAction();
		if (action == MotionEvent.ACTION_DOWN)
		{
			// Metrics are refreshed only on down, so the whole gesture clamps against one display
			// size.
			updateMetrics();
		}

		int x = clamp((int) motionEvent.getRawX(), 0, displayMetrics.widthPixels);
		int y = clamp((int) motionEvent.getRawY(), 0, displayMetrics.heightPixels);

		switch (action)
		{
			case MotionEvent.ACTION_DOWN:
				downX = x;
				downY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				// In selection mode a finger that moves past the touch slop picks the pages up.
				if (!dragging && Math.abs(x - downX) + Math.abs(y - downY) > ViewConfiguration.get(context).getScaledTouchSlop())
					panel.startDrag();
				break;
			case MotionEvent.ACTION_UP:
				finishDrag();
				break;
			case MotionEvent.ACTION_CANCEL:
				cancelDrag();
				break;
			default:
		}

		// The layer intercepts only once a drag is under way; its touches then reach handleTouch.
		return dragging;
	}

	public void finishDrag()
	{
		if (dragging)
		{
			endDrag();
			panel.movePages();
		}
	}

	/**
	 * When not dragging, a touch on the first pointer asks the panel to start a drag and returns
	 * false. During a drag, every event is consumed.
	 */
	public boolean handleTouch(MotionEvent motionEvent)
	{
		if (!dragging)
		{
			int fingerIndex = motionEvent.getActionIndex();
			if (fingerIndex == 0)
				panel.startDrag();
		}
		else
		{
			int action = motionEvent.getAction();
			int endX = clamp((int) motionEvent.getRawX(), 0, displayMetrics.widthPixels);
			int endY = clamp((int) motionEvent.getRawY(), 0, displayMetrics.heightPixels);

			switch (action)
			{
				case MotionEvent.ACTION_DOWN:
					downX = endX;
					downY = endY;
					break;
				case MotionEvent.ACTION_UP:
					finishDrag();
					// Ending or cancelling also stops any auto-scroll still posted.
					stopScroll();
					break;
				case MotionEvent.ACTION_MOVE:
					if (dragging)
						updateScroll(motionEvent, endX, endY);
					break;
				case MotionEvent.ACTION_CANCEL:
					cancelDrag();
					stopScroll();
					break;
				default:
			}
			return true;
		}
		return false;
	}
}
