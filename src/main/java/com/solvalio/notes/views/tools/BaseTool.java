/*
 * Holds what the editing tools share: the host layout reached through the page view, page and view
 * bounds, clamping of rectangle moves to the page, and a touch path. On that path, touchDown,
 * touchMove and touchUp call the overridable onTouch methods. computeBounds is routed through
 * getSelectionRect, so a subclass changes the laid-out area by overriding that one method.
 * onTouchDown records the start and last points in page units, and onTouchUp ends by calling
 * onTouchEnd.
 */
package com.solvalio.notes.views.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.solvalio.android.pdf.annotations.Annotation;
import com.solvalio.viewer.ViewerLayout;
import com.solvalio.viewer.views.annotation.AnnotationView;

/**
 * Base of the editing views laid over a page: tracks the touch, keeps the annotation rectangle
 * inside the page and draws handles. Touch points are kept in page units.
 */
public abstract class BaseTool extends AnnotationView implements NotesAnnotationView {

	/**
	 * The start and latest touch points: onTouchDown sets them in page units, and setToolRect sets
	 * them from a view rectangle.
	 */
	protected float lastX, lastY, startX, startY;
	protected int cornerColor = 0x800000ff;
	protected int edgeColor = 0x400000ff;
	protected int highlightColor = 0x80ff8000;

	public BaseTool(Annotation annotation, View pageView) {
		super(annotation, pageView);
	}

	public BaseTool(Context context) {
		super(context);
	}

	/**
	 * The layout hosting the page view.
	 */
	public ViewerLayout getHost() {
		return pageView.getViewerLayout();
	}

	/**
	 * Turns a size in view pixels into the page's unrotated orientation.
	 */
	protected PointF transformSize(float w, float h) {
		// Rotating by minus the page rotation undoes it: with rotation 90, the size (10, 0) maps
		// to (0, -10); mapVectors ignores translation.
		Matrix m = new Matrix();
		m.setRotate(-pageView.getPage().getRotation());
		float[] v = new float[] { w, h };
		m.mapVectors(v);
		return new PointF(v[0], v[1]);
	}

	/**
	 * This view's own bounds, in its coordinates.
	 */
	protected Rect getViewBounds() {
		return new Rect(0, 0, getWidth(), getHeight());
	}

	/**
	 * The page in page units.
	 */
	protected RectF getPageBounds() {
		// offsetTo moves the rectangle to the origin and keeps its size, so page coordinates start
		// at 0,0 whatever the page's own offset.
		RectF b = new RectF(pageView.getPage().getBounds());
		b.offsetTo(0, 0);
		return b;
	}

	/**
	 * The area the tool covers in the page container; the annotation bounds by default.
	 */
	public RectF getSelectionRect() {
		// computeBounds calls this, so overriding this method alone changes the area used for
		// layout.
		return super.computeBounds();
	}

	@Override
	public RectF computeBounds() {
		return getSelectionRect();
	}

	protected float clampLeftDelta(float dx) {
		// The left edge may not pass the page's left: with the rectangle's left at 5 and the
		// page's left at 0, a leftward dx is limited to -5.
		return Math.max(dx, getPageBounds().left - annotation.getRectangle().left);
	}

	protected float clampRightDelta(float dx) {
		return Math.min(dx, getPageBounds().right - annotation.getRectangle().right);
	}

	protected float clampTopDelta(float dy) {
		return Math.max(dy, getPageBounds().top - annotation.getRectangle().top);
	}

	protected float clampBottomDelta(float dy) {
		return Math.min(dy, getPageBounds().bottom - annotation.getRectangle().bottom);
	}

	protected float clampMoveX(float dx) {
		// Applies the left limit and then the right one; for a rectangle wider than the page, the
		// right limit wins.
		return clampRightDelta(clampLeftDelta(dx));
	}

	protected float clampMoveY(float dy) {
		return clampBottomDelta(clampTopDelta(dy));
	}

	/**
	 * Moves the annotation rectangle by (dx, dy) page units.
	 */
	public void applyDrag(float dx, float dy) {
		// Works on a copy that replaces the annotation's rectangle through setRectangle. dx and dy
		// are not clamped here; clampMoveX and clampMoveY give deltas bounded by the page.
		RectF r = new RectF(annotation.getRectangle());
		r.offset(dx, dy);
		annotation.setRectangle(r);
		requestLayout();
		postInvalidate();
	}

	/**
	 * Sets the covered area from a rectangle in view coordinates.
	 */
	public void setToolRect(RectF rect) {
		// Only stores the corners in the start and last fields; the annotation rectangle is left
		// unchanged.
		startX = rect.left;
		startY = rect.top;
		lastX = rect.right;
		lastY = rect.bottom;
	}

	protected void drawHandles(Canvas canvas) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Handles are drawn after the annotation so they lie on top; drawHandles draws nothing
		// unless overridden.
		super.onDraw(canvas);
		drawHandles(canvas);
	}

	public void onTouchDown(MotionEvent e) {
		PointF pt = toPagePoint(e.getX(), e.getY());
		startX = lastX = pt.x;
		startY = lastY = pt.y;
	}

	public void onTouchUp(MotionEvent e) {
		onTouchEnd();
	}

	/**
	 * Called once a gesture on this view has finished.
	 */
	public void onTouchEnd() {
	}

	/**
	 * Public entry points that forward to the overridable handlers.
	 */
	public void touchDown(MotionEvent e) {
		onTouchDown(e);
	}

	public void touchMove(MotionEvent e) {
		onTouchMove(e);
	}

	public void touchUp(MotionEvent e) {
		onTouchUp(e);
	}
}
