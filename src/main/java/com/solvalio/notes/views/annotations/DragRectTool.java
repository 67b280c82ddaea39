/*
 * Lets the user drag out a rectangle on a page and hands it to subclasses. Touch down fixes the
 * start corner, and each move tracks the opposite corner, clamped to the page view. Touch up
 * passes the normalized rectangle to onRectSelected.
 */
package com.solvalio.notes.views.annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.solvalio.viewer.views.PageView;

public abstract class DragRectTool extends AnnotationTool {

	private Paint strokePaint = new Paint();

	public DragRectTool(Context context) {
		super(context);
		
		strokePaint.setColor(Color.BLACK);
		strokePaint.setStrokeWidth(1f);
		strokePaint.setStyle(Paint.Style.STROKE);
	}
	
	@Override
	public void start(PointF pt, PageView pageView) {
		// Unlike the base start, no annotation is created here; only the anchor corner and the
		// page view are recorded.
		startX = lastX = pt.x;
		startY = lastY = pt.y;
		this.pageView = pageView;
	}

	@Override
	public synchronized void onTouchMove(MotionEvent mev) {
		lastX = mev.getX();
		lastY = mev.getY();
		
		// Clamps to 0..pageView width, so x = -12 becomes 0 and x = 900 on an 800-wide view
		// becomes 800; y is clamped the same way below.
		if(lastX < 0) {
			lastX = 0;
		} else if(lastX > pageView.getWidth()) {
			lastX = pageView.getWidth();
		}

		if(lastY < 0) {
			lastY = 0;
		} else if(lastY > pageView.getHeight()) {
			lastY = pageView.getHeight();
		}

		postInvalidate();
		requestLayout();
	}
	
	@Override
	public synchronized void onTouchDown(MotionEvent mev) {
		startX = lastX = mev.getX();
		startY = lastY = mev.getY();
		
		postInvalidate();
		requestLayout();
	}
	
	protected abstract void onRectSelected(RectF rect);
	
	@Override
	public void onTouchUp(MotionEvent mev) {
		RectF r = new RectF(getSelectionRect());
		// getSelectionRect shifts by the page view's left, so this undoes that shift before
		// subclasses get the rectangle.
		r.offset(-pageView.getLeft(), 0);
		onRectSelected(r);
	}
	
	@Override
	public RectF getSelectionRect() {
		// min/max normalize the corners, so dragging up or left still gives a positive width and
		// height.
		float l = Math.min(startX, lastX);
		float r = Math.max(startX, lastX);
		float t = Math.min(startY, lastY);
		float b = Math.max(startY, lastY);
		RectF rect = new RectF(l, t, r, b);
		rect.offset(pageView.getLeft(), 0);
		
		return rect;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
	    // Draws only a black outline inset by one pixel; super.onDraw is skipped, so no annotation
	    // picture is drawn.
	    canvas.drawRect(1, 1, getViewBounds().width() - 1, getViewBounds().height() - 1, strokePaint);
	}
}
