/*
 * A frame whose single child may be larger than the frame in both directions. Measuring gives the
 * child unlimited space and stretches it up to the frame's inner size. Touch handling first
 * decides in onInterceptTouchEvent whether a one-finger move is a drag. It then scrolls by finger
 * deltas in handleTouch and starts an OverScroller fling on release. computeScroll advances the
 * fling frame by frame. The velocity tracker lives only from the first handled event to release or
 * cancel. Subclasses can keep touches for the children by overriding isScrollBlocked.
 */
package com.solvalio.viewer.views.priv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

/**
 * A frame with one child that scrolls in both directions, with dragging and flinging. A child
 * smaller than the frame is stretched to the frame's size.
 */
public class TwoDScrollView extends FrameLayout {

	/**
	 * Holds the fling animation; computeScroll reads it each frame.
	 */
	private OverScroller scroller;
	/**
	 * Obtained on the first handled event and recycled on up or cancel.
	 */
	private VelocityTracker velocityTracker;
	/**
	 * Last finger position; each move scrolls by the change since then.
	 */
	private float lastX;
	private float lastY;
	/**
	 * Whether this view has taken the current gesture from its children.
	 */
	private boolean dragging;
	private int touchSlop;
	private int minFlingVelocity;
	private int maxFlingVelocity;

	public TwoDScrollView(Context context) {
		super(context);
		init(context);
	}

	public TwoDScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		scroller = new OverScroller(context);
		setFocusable(true);
		setWillNotDraw(false);
		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		minFlingVelocity = config.getScaledMinimumFlingVelocity();
		maxFlingVelocity = config.getScaledMaximumFlingVelocity();
	}

	/**
	 * Same rule as ScrollView: the scroll offset of a view of size viewSize over content of size contentSize.
	 */
	protected static int clamp(int offset, int viewSize, int contentSize) {
		// Example: offset 500 with view 400 over content 800 gives 400. A negative offset, or
		// content no larger than the view, gives 0.
		if (viewSize >= contentSize || offset < 0) {
			return 0;
		}
		if (viewSize + offset > contentSize) {
			return contentSize - viewSize;
		}
		return offset;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The frame measures itself normally; the child is then measured again without limits.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (getChildCount() == 0) {
			return;
		}
		View child = getChildAt(0);
		int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		// Unspecified in both directions yields the child's natural size.
		child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int childWidth = Math.max(child.getMeasuredWidth(), width);
		int childHeight = Math.max(child.getMeasuredHeight(), height);
		// Measures a second time, exactly, only when the child was stretched. For example, a child
		// 300 wide in a 400-wide inner frame becomes 400.
		if (childWidth != child.getMeasuredWidth() || childHeight != child.getMeasuredHeight()) {
			child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
			int parentHeightMeasureSpec, int heightUsed) {
		// Any child measured through this hook gets unlimited space in both directions; margins
		// and used space are ignored.
		child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (getChildCount() > 0) {
			View child = getChildAt(0);
			// The child sits at the padding origin with its measured size; scrolling, not layout,
			// moves it.
			child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + child.getMeasuredWidth(),
					getPaddingTop() + child.getMeasuredHeight());
		}
		// keeps the scroll position inside the (possibly smaller) content
		scrollTo(getScrollX(), getScrollY());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			lastY = ev.getY();
			// A touch during a running fling stops it and takes the gesture at once, so the
			// content is caught where it is.
			dragging = !scroller.isFinished();
			if (dragging) {
				abortScroll();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// One finger moving past the touch slop on either axis starts a drag, unless the
			// children claim the touch. Multi-touch stays with the children.
			if (ev.getPointerCount() == 1 && (Math.abs(ev.getX() - lastX) > touchSlop || Math.abs(ev.getY() - lastY) > touchSlop)
					&& !isScrollBlocked(ev)) {
				dragging = true;
				// Resetting the position here keeps the slop distance out of the first scroll
				// step.
				lastX = ev.getX();
				lastY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger gives the gesture back to the children.
			dragging = false;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		// True makes the framework send the rest of the gesture to onTouchEvent instead of the
		// children.
		return dragging;
	}

	/**
	 * Whether the children keep this touch (no scrolling); subclasses ask their owner.
	 */
	protected boolean isScrollBlocked(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return handleTouch(event);
	}

	/**
	 * Scrolls by the finger movement and flings on release. Returns true while the gesture is
	 * consumed.
	 */
	public boolean handleTouch(MotionEvent event) {
		if (getChildCount() == 0) {
			// Without a child nothing can scroll, so the event is left to the parent.
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			abortScroll();
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() == 1) {
				// Deltas are last minus current: a finger moving up 20 pixels gives dy 20, which
				// raises scrollY and shows content further down.
				int dx = Math.round(lastX - event.getX());
				int dy = Math.round(lastY - event.getY());
				lastX = event.getX();
				lastY = event.getY();
				scrollBy(dx, dy);
			}
			break;
		case MotionEvent.ACTION_UP:
			// Velocity is in pixels per second (1000 ms), capped at the maximum fling speed.
			velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
			int vx = (int) velocityTracker.getXVelocity();
			int vy = (int) velocityTracker.getYVelocity();
			// Either axis above the minimum starts a fling; both values are negated because
			// content moves opposite to the finger.
			if (Math.abs(vx) > minFlingVelocity || Math.abs(vy) > minFlingVelocity) {
				fling(-vx, -vy);
			}
			releaseTracker();
			dragging = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			releaseTracker();
			dragging = false;
			break;
		}
		// Always consumes events while a child exists, so the whole gesture stays here.
		return true;
	}

	private void releaseTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	public void fling(int velocityX, int velocityY) {
		if (getChildCount() == 0) {
			return;
		}
		View child = getChildAt(0);
		// Scroll range is the child size minus the inner frame size, never below 0. Example: child
		// 1200 wide in a 500-wide frame with no padding gives 700.
		int maxX = Math.max(0, child.getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
		int maxY = Math.max(0, child.getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
		scroller.fling(getScrollX(), getScrollY(), velocityX, velocityY, 0, maxX, 0, maxY);
		// Schedules the next frame so computeScroll starts moving the content.
		postInvalidateOnAnimation();
	}

	@Override
	public void computeScroll() {
		// Each frame moves to the scroller's current position and asks for another frame until the
		// fling ends.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidateOnAnimation();
		}
	}

	/**
	 * Stops a running fling.
	 */
	public void abortScroll() {
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
	}

	/**
	 * Same as abortScroll.
	 */
	public void stop() {
		abortScroll();
	}
}
