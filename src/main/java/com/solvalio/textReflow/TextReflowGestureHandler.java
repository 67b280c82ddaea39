/*
 * Turns touches on the reflow layout into scrolling, flinging and pinch zooming through a small
 * state machine. The field state points at one of four GestureState objects; onTouchEvent and the
 * overlay and scrollbar callbacks delegate to it, while startScrolling, startFling, startPinch and
 * resetState switch it. A fling runs on a Scroller that computeScroll advances each time the
 * layout draws. The Handler posts delayed scroll-end and panel-hiding tasks, so this class must be
 * created on a thread with a Looper.
 */
package com.solvalio.textReflow;

import android.graphics.PointF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.Scroller;

import com.solvalio.settings.ViewerSettings;
import com.solvalio.viewer.gesture.PageListener;

public class TextReflowGestureHandler implements PageListener {

    private VelocityTracker velocityTracker;
    /**
     * Scroller position at the previous fling step; -1 means the next step measures from the
     * fling's start.
     */
    private int lastY = -1;
    private Handler handler;
    private int hidePanelDelay = 2000;
    private int scrollEndDelay = 2000;
    TextReflowLayout layout;
    private ReflowController controller;
    protected int maxY;
    protected int maxX;
    protected float scale;
    GestureState state;
    private final FlingState flingState = new FlingState(this);
    private final IdleState idleState = new IdleState(this);
    private final DragState dragState = new DragState(this);
    private final ZoomState zoomState = new ZoomState(this);

    final Runnable hidePanelTask = new HidePanelTask(this);

    Scroller scroller;

    final Runnable scrollEndTask = new ScrollEndTask(this);

    public TextReflowGestureHandler(TextReflowLayout layout,
                                    ReflowController controller) {
        this.layout = layout;
        this.controller = controller;
        scroller = new Scroller(layout.getContext());
        handler = new Handler();
        resetState();
    }

    /**
     * Used for both touch drags and scrollbar drags. Any running fling is stopped first, applying
     * its last step, so the drag starts from the current content position.
     */
    final void startScrolling( boolean dragging, float pos, boolean animate) {
        state = dragState;
        if( dragging ) {
            dragState.fromDrag = true;
        } else {
            dragState.fromDrag = false;
        }
        stopFling();
        dragState.lastPosition = (int) pos;
        dragState.startTime = System.currentTimeMillis();
        dragState.animate = animate;
    }

    int computeVelocity(int units) {
        // units is the time unit in ms: 1000 gives pixels per second.
        velocityTracker.computeCurrentVelocity(units);
        return (int) velocityTracker.getYVelocity();
    }

    /**
     * Flings vertically from the layout's current scroll position, clamped to 0..maxY. The
     * velocity tracker is released here; trackVelocity obtains a new one on the next touch.
     */
    void startFling(int velocity) {
        state = flingState;
        int startY = layout.getScrollPosition();
        int minY = 0;
        lastY = -1;
        scroller.fling(0, startY, 0, velocity, 0, maxX, minY, maxY);
        layout.invalidate();
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    final float pointerDistance(MotionEvent event) {
        return PointF.length(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    final void updateFling() {
        // Example: a fling starting at 100 whose first computed position is 140 scrolls by 40; the
        // next step measures from 140.
        if (lastY == -1) {
            lastY = scroller.getStartY();
        } else {
            lastY = scroller.getCurrY();
        }
        scroller.computeScrollOffset();
        int dy = scroller.getCurrY() - lastY;
        // When scrollBy returns true the scroller is aborted, so the next computeScroll finds it
        // finished and returns to idle.
        if (layout.scrollBy(dy)) {
            scroller.abortAnimation();
            lastY = -1;
        }
        layout.invalidate();
    }

    private void stopFling() {
        if (scroller.isFinished()) {
            return;
        }
        updateFling();
        scroller.forceFinished(true);
        lastY = -1;
    }

    final void startPinch(MotionEvent event) {
        state = zoomState;
        showPanel();
        zoomState.distance = pointerDistance(event);
        // Vertical midpoint of the two pointers: touches at y 100 and 300 give 200.
        zoomState.centerY = (int) ((event.getY(0) + event.getY(1)) / 2);
    }

    private void scheduleScrollEnd() {
        // Removing the pending task first restarts the delay, so repeated calls keep pushing it
        // 2000 ms ahead.
        handler.removeCallbacks(scrollEndTask);
        handler.postDelayed(scrollEndTask, scrollEndDelay);
    }

    final void scheduleHidePanel() {
        handler.removeCallbacks(hidePanelTask);
        handler.postDelayed(hidePanelTask, hidePanelDelay);
    }

    final void showOverlay() {
        layout.showOverlay();
    }

    private void showPanel() {
        layout.showPanel();
    }

    /**
     * Unless the overlay is locked, reaching idle schedules the scroll-end task anew.
     */
    final void resetState() {
        state = idleState;
        synchronized (this) {
            if (!ViewerSettings.navOverlayLocked) {
                scheduleScrollEnd();
            }
        }
    }

    public void onDragEnd() {
        state.onDragEnd();
    }

    public void onFling(float velocity) {
        state.onFling(velocity);
    }

    public void onTouchDown(MotionEvent event) {
        state.onTouchDown(event);
    }

    public void registerListener() {
        controller.getViewer().addPageListener(this);
    }

    public void onDragStart(float value) {
        state.onDragStart(value);
    }

    public void onTouchMove(MotionEvent event) {
        state.onTouchMove(event);
    }

    public void onRelease() {
        state.onRelease();
    }

    public void onDragMove(float position) {
        state.onDragMove(position);
    }

    void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    void onTap() {
        state.onTap();
    }

    public void onTouchUp(MotionEvent event) {
        state.onTouchUp(event);
    }

    @Override
    public void onPageChanged(int newPage) {
        // Reached from the overlay's next and previous buttons and from the viewer once
        // registerListener has run.
        layout.setPage(newPage);
        showOverlay();
        resetState();
    }
    /**
     * Feeds a touch of the reflow layout to the current state.
     */
    public void onTouchEvent(MotionEvent event) {
        // A first touch always enters the drag state at its y before the state sees the event; a
        // second pointer switches to zoom.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                trackVelocity(event);
                startScrolling(false, event.getY(), false);
                state.onTouchDown(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startPinch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(event);
                state.onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                trackVelocity(event);
                state.onTouchUp(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                cancel();
                break;
        }
    }

    /**
     * Advances a running fling; called while the layout draws.
     */
    public void computeScroll() {
        // Only the fling state needs per-frame work; once the scroller finishes, the handler
        // returns to idle.
        if (state == flingState) {
            if (scroller.isFinished()) {
                resetState();
            } else {
                updateFling();
            }
        }
    }

    /**
     * Stops any fling or drag and returns to idle.
     */
    public void cancel() {
        stopFling();
        resetState();
    }
}
