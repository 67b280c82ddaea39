package com.solvalio.notes.views.tools;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.solvalio.android.pdf.annotations.Annotation;
import com.solvalio.viewer.util.DisplayUtil;

/**
 * A resizable box tool with handles.
 */
public class ResizeTool extends BaseTool {

	/** The direction of each of the nine handles; HANDLE_NONE marks that no handle is active */
	protected final static Point HANDLE_NONE = new Point(3, 3);
	/**
	 * Each handle's x and y give the edges it moves: -1 for left or top, 1 for right or bottom, 0
	 * for neither. The handle field is compared with == against these constants, so it must always
	 * hold one of them.
	 */
	protected final static Point HANDLE_TOP = new Point(0, -1);
	protected final static Point HANDLE_TOP_RIGHT = new Point(1, -1);
	protected final static Point HANDLE_RIGHT = new Point(1, 0);
	protected final static Point HANDLE_BOTTOM_RIGHT = new Point(1, 1);
	protected final static Point HANDLE_BOTTOM = new Point(0, 1);
	protected final static Point HANDLE_BOTTOM_LEFT = new Point(-1, 1);
	protected final static Point HANDLE_LEFT = new Point(-1, 0);
	protected final static Point HANDLE_TOP_LEFT = new Point(-1, -1);
	protected final static Point HANDLE_CENTER = new Point(0, 0);

	/** The (x,y) offsets accumulated while moving with the center drag handle */
	private float offsetX = 0;
	private float offsetY = 0;

	/** The deltas for any drag handle */
	private float deltaLeft = 0;
	private float deltaTop = 0;
	private float deltaRight = 0;
	private float deltaBottom = 0;

	/** The current selected drag handled in use */
	protected Point handle = HANDLE_NONE;

	/** The minimum size of the selection area in pixels, computed on first use */
	int minSelectionSize = -1;
	
	public ResizeTool(Annotation annotation, View view) {
		super(annotation, view);
	}
	
	/**
	 * Updates any of the 4 edge deltas.
	 * 
	 * @param dx - the delta of the left edge
	 * @param dy - the delta of the top edge
	 * @param dr - the delta of the right edge
	 * @param db - the delta of the bottom edge
	 */
	private void accumulateDelta(float dx, float dy, float dr, float db) {
		deltaLeft += dx;
		deltaTop += dy;
		deltaRight += dr;
		deltaBottom += db;

	}

	/**
	 * Update the drag handle being used, based on where the user touched within our view.
	 */
	private void updateHandle(float x, float y) {
		// Transform the location of our touch into the location relative to our selection.
		PointF pt = toPagePoint(x, y);
		// Converts to page units relative to the annotation's top-left corner, so 0 to
		// selectionWidth spans the box.
		x = pt.x - annotation.getRectangle().left;
		y = pt.y - annotation.getRectangle().top;

		// Get the size of each handle.  This may be smaller than our default size if our selection area isn't big enough
		// to handle the default handle size.
		PointF hs = transformSize(getHandleWidth(), getHandleHeight());
		// Sizes come in view pixels. transformSize maps them to page orientation, and dividing by
		// the scale gives page units to match x and y. abs keeps them positive whatever sign the
		// transform returns.
		float handleWidth = Math.abs(hs.x) * 1f / getHost().getScale();
		float handleHeight = Math.abs(hs.y) * 1f / getHost().getScale();

		// Get the size of our selection area.
		PointF ss = transformSize(getViewBounds().width(), getViewBounds().height());
		float selectionWidth = Math.abs(ss.x) * 1f / getHost().getScale();
		float selectionHeight = Math.abs(ss.y) * 1f / getHost().getScale();

		// See if we touched any of our handles
		if (x > 0 && x < handleWidth && y > 0 && y < handleHeight) {
			handle = HANDLE_TOP_LEFT;
		} else if (x > 0 && x < handleWidth && y > selectionHeight - handleHeight && y < selectionHeight) {
			handle = HANDLE_BOTTOM_LEFT;
		} else if (x > selectionWidth - handleWidth && x < selectionWidth && y > 0 && y < handleHeight) {
			handle = HANDLE_TOP_RIGHT;
		} else if (x > selectionWidth - handleWidth && x < selectionWidth && y > selectionHeight - handleHeight && y < selectionHeight) {
			handle = HANDLE_BOTTOM_RIGHT;
		} else if (x > handleWidth && x < selectionWidth - handleWidth && y > 0 && y < handleHeight) {
			handle = HANDLE_TOP;
		} else if (x > 0 && x < handleWidth && y > handleHeight && y < selectionHeight - handleHeight) {
			handle = HANDLE_LEFT;
		} else if (x > handleWidth && x < selectionWidth - handleWidth && y > selectionHeight - handleHeight && y < selectionHeight) {
			handle = HANDLE_BOTTOM;
		} else if (x > selectionWidth - handleWidth && x < selectionWidth && y > handleHeight && y < selectionHeight - handleHeight) {
			handle = HANDLE_RIGHT;
		} else {
			handle = HANDLE_CENTER;
		}

		// Make sure we repaint
		postInvalidate();
	}

	/**
	 * Returns the width we will use for our drag handles.  This will be based on the size of our selection area 
	 * and the minimum handle sizes.
	 * 
	 * @return - the width of the drag handle to use
	 */
	private float getHandleWidth() {
		// Handles are 50px unless the box is under 200px wide; then each is a quarter of the width
		// (int division), e.g. 122px gives 30px, so corners never overlap.
		float hw = 50f;
		if (getViewBounds().width() < hw * 4) {
			hw = getViewBounds().width() / 4;
		}
		
		return hw;
	}
	
	/**
	 * Returns the height we will use for our drag handles.  This will be based on the size of our selection are and the minimum
	 * handle sizes.
	 * 
	 * @return - the height of the drag handle to use
	 */
	private float getHandleHeight() {
		float hh = 50f;

		// Same rule as the width: a quarter of the height below 200px.
		if (getViewBounds().height() < hh * 4) {
			hh = getViewBounds().height() / 4;
		}
		
		return hh;
	}

	/**
	 * Moves the selection area, or one of its edges, to the move event location.  The deltas are clamped
	 * according to the active drag handle before they are applied.
	 * 
	 * @param menv - the touch move event
	 */
	private void moveSelection(MotionEvent menv) {
		// lastX/lastY stay in page units and advance before clamping. Any part of a move removed
		// by a clamp is dropped, not carried into the next event.
		PointF pt = toPagePoint(menv.getX(), menv.getY());
		float dx = pt.x - lastX;
		float dy = pt.y - lastY;
		lastX = pt.x;
		lastY = pt.y;

		// TOP and BOTTOM (and HANDLE_NONE) fall to the left clamp; applyDrag ignores their dx.
		if (handle == HANDLE_TOP_RIGHT || handle == HANDLE_RIGHT || handle == HANDLE_BOTTOM_RIGHT)
			dx = clampRightDelta(dx);
		else if (handle == HANDLE_CENTER)
			dx = clampMoveX(dx);
		else
			dx = clampLeftDelta(dx);

		// LEFT and RIGHT fall to the bottom clamp; applyDrag ignores their dy.
		if (handle == HANDLE_TOP || handle == HANDLE_TOP_RIGHT || handle == HANDLE_TOP_LEFT)
			dy = clampTopDelta(dy);
		else if (handle == HANDLE_CENTER)
			dy = clampMoveY(dy);
		else
			dy = clampBottomDelta(dy);

		applyDrag(dx, dy);
	}
	
	/**
	 * Resize the selection area to the move event location.  This is only applicable to the corner drag handles, used to resize the selection area
	 * only if we are locked to a specific aspect ratio.
	 * 
	 * @param menv - the touch move event
	 */
	private void resizeSelection(MotionEvent menv) {
		PointF pt = toPagePoint(menv.getX(), menv.getY());

		float dx = pt.x - lastX;
		float dy = pt.y - lastY;

		float aspect = annotation.getRectangle().width() / annotation.getRectangle().height();

		// The longer axis drives the drag, e.g. aspect 2 and dx 10 gives dy 5. On TOP_RIGHT and
		// BOTTOM_LEFT one coordinate grows as the other shrinks, so the derived delta flips sign.
		if (aspect > 1.0f) {
			dy = dx * 1.0f / aspect;
			if (handle == HANDLE_TOP_RIGHT || handle == HANDLE_BOTTOM_LEFT)
				dy = -dy;
		} else {
			dx = dy * aspect;
			if (handle == HANDLE_TOP_RIGHT || handle == HANDLE_BOTTOM_LEFT)
				dx = -dx;
		}

		// If the moving side edge would cross the page bound, dx is cut to reach it exactly and dy
		// is scaled by the same factor to keep the ratio. E.g. dx 20 with 5 left gives dx 5 and dy
		// times 0.25.
		if (handle == HANDLE_TOP_RIGHT || handle == HANDLE_BOTTOM_RIGHT) {
			RectF pageBounds = getPageBounds();
			RectF r = new RectF(annotation.getRectangle());
			if (r.right + dx > pageBounds.right) {
				float old = dx;
				dx = pageBounds.right - r.right;
				dy *= dx / old;
			}
		} else {
			RectF pageBounds = getPageBounds();
			RectF r = new RectF(annotation.getRectangle());
			if (r.left + dx < pageBounds.left) {
				float old = dx;
				dx = pageBounds.left - r.left;
				dy *= dx / old;
			}
		}

		// Same limit for the moving top or bottom edge, scaling dx instead.
		if (handle == HANDLE_TOP_RIGHT || handle == HANDLE_TOP_LEFT) {
			RectF pageBounds = getPageBounds();
			RectF r = new RectF(annotation.getRectangle());
			if (r.top + dy < pageBounds.top) {
				float old = dy;
				dy = pageBounds.top - r.top;
				dx *= dy / old;
			}
		} else {
			RectF pageBounds = getPageBounds();
			RectF r = new RectF(annotation.getRectangle());
			if (r.bottom + dy > pageBounds.bottom) {
				float old = dy;
				dy = pageBounds.bottom - r.bottom;
				dx *= dy / old;
			}
		}

		// Checked only when both deltas are non-zero, which also keeps the divisions by old off
		// zero. A shrink below getMinSelectionSize() is cut to reach that size, and the other delta is
		// scaled to match.
		if (dx != 0 && dy != 0) {
			float hSize = getMinSelectionSize();
			if (handle == HANDLE_TOP_RIGHT || handle == HANDLE_BOTTOM_RIGHT) {
				if (dx < 0 && annotation.getRectangle().width() + dx < hSize) {
					float old = dx;
					// min with 0 stops a box that is already under the minimum from being pushed
					// to grow.
					dx = Math.min(getMinSelectionSize() - annotation.getRectangle().width(), 0);
					dy = dy / old * dx;
				}
			} else {
				if (dx > 0 && annotation.getRectangle().width() - dx < hSize) {
					float old = dx;
					dx = Math.max(annotation.getRectangle().width() - getMinSelectionSize(), 0);
					dy = dy / old * dx;
				}
			}

			if (handle == HANDLE_TOP_RIGHT || handle == HANDLE_TOP_LEFT) {
				if (dy > 0 && annotation.getRectangle().height() - dy < hSize) {
					float old = dy;
					dy = Math.max(annotation.getRectangle().height() - getMinSelectionSize(), 0);
					dx = dx / old * dy;
				}
			} else {
				if (dy < 0 && annotation.getRectangle().height() + dy < hSize) {
					float old = dy;
					dy = Math.min(getMinSelectionSize() - annotation.getRectangle().height(), 0);
					dx = dx / old * dy;
				}
			}
		}
		
		// Save our move coordinates and update
		lastX = pt.x;
		lastY = pt.y;

		applyDrag(dx, dy);
	}

	/**
	 * Applies the accumulated offsets and edge deltas to the annotation's rectangle and then clears them.
	 */
	private void applyDeltas() {
		// Offsets move both opposite edges; deltas move one edge each. Without an aspect lock, the
		// moved edge is kept at least getMinSelectionSize() from its opposite; left is checked before
		// right, and top before bottom.
		RectF nr = new RectF(annotation.getRectangle());
		float l = nr.left + offsetX + deltaLeft;
		float t = nr.top + offsetY + deltaTop;
		float r = nr.right + offsetX + deltaRight;
		float b = nr.bottom + offsetY + deltaBottom;
		if (!isAspectLocked()) {
			if (deltaLeft != 0)
				l = Math.min(l, r - getMinSelectionSize());
			else if (deltaRight != 0)
				r = Math.max(l + getMinSelectionSize(), r);
			if (deltaTop != 0)
				t = Math.min(t, b - getMinSelectionSize());
			else if (deltaBottom != 0)
				b = Math.max(t + getMinSelectionSize(), b);
		}

		nr.set(l, t, r, b);

		annotation.setRectangle(nr);

		// Cleared after every call, so each applyDrag applies only its own dx/dy to the rectangle.
		offsetX = 0;
		offsetY = 0;
		deltaLeft = 0;
		deltaTop = 0;
		deltaRight = 0;
		deltaBottom = 0;
	}

	/**
	 * Returns the minimum size of the selection area: 20dp converted to pixels, computed once.
	 * 
	 * @return - the minimum size of the selection area
	 */
	private float getMinSelectionSize() {
		// -1 marks not yet computed; dpToPx needs the context, so the value is filled in on first
		// use.
		if (minSelectionSize == -1)
			minSelectionSize = DisplayUtil.dpToPx(20, getContext());
		
		return minSelectionSize;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.solvalio.notes.views.tools.BaseTool#applyDrag(float, float)
	 */
	@Override
	public void applyDrag(float dx, float dy) {
		// HANDLE_NONE matches no branch, so dragging without an active handle leaves the rectangle
		// unchanged.
		if (handle == HANDLE_CENTER) {
			offsetX += dx;
			offsetY += dy;
		} else if (handle == HANDLE_TOP_LEFT) {
			accumulateDelta(dx, dy, 0, 0);
		} else if (handle == HANDLE_BOTTOM_LEFT) {
			accumulateDelta(dx, 0, 0, dy);
		} else if (handle == HANDLE_TOP_RIGHT) {
			accumulateDelta(0, dy, dx, 0);
		} else if (handle == HANDLE_BOTTOM_RIGHT) {
			accumulateDelta(0, 0, dx, dy);
		} else if (handle == HANDLE_TOP) {
			accumulateDelta(0, dy, 0, 0);
		} else if (handle == HANDLE_LEFT) {
			accumulateDelta(dx, 0, 0, 0);
		} else if (handle == HANDLE_BOTTOM) {
			accumulateDelta(0, 0, 0, dy);
		} else if (handle == HANDLE_RIGHT) {
			accumulateDelta(0, 0, dx, 0);
		}

		applyDeltas();
		requestLayout();
		postInvalidate();
	}

	/*
	 * (non-Javadoc)
	 * @see com.solvalio.notes.views.tools.BaseTool#drawHandles(android.graphics.Canvas)
	 */
	@Override
	protected void drawHandles(Canvas canvas) {
		Paint p = new Paint();
		p.setStrokeWidth(1);
		p.setStyle(Paint.Style.FILL_AND_STROKE);

		float hWidth = getHandleWidth();
		float hHeight = getHandleHeight();

		p.setColor(cornerColor);
		Rect rBounds = getViewBounds();

		// Works on a copy, so rotating for display never alters the shared handle constants.
		Point active = new Point(handle.x, handle.y);

		// If the page is rotated, rotate the active handle too so the highlighted area matches
		// what is shown on screen.
		int rotation = pageView.getPage().getRotation();
		// Rotates the direction vector, e.g. TOP (0,-1) by 90 maps to (1,0), which is RIGHT.
		// Rounding removes float error before the equals tests.
		if (!active.equals(HANDLE_CENTER) && rotation % 360 != 0) {
			Matrix rotationMatrix = new Matrix();
			rotationMatrix.setRotate(rotation);
			float[] pos = new float[] { active.x, active.y };
			rotationMatrix.mapPoints(pos);

			active.set(Math.round(pos[0]), Math.round(pos[1]));
		}

		// Based on which part of the selection area is active, highlight this area of the selection area.
		if (active.equals(HANDLE_TOP_LEFT)) {
			p.setColor(highlightColor);
			canvas.drawRect(new RectF(0, 0, hWidth, hHeight), p);
			p.setColor(cornerColor);
		} else {
			canvas.drawRect(new RectF(0, 0, hWidth, hHeight), p);
		}
		if (active.equals(HANDLE_BOTTOM_LEFT)) {
			p.setColor(highlightColor);
			canvas.drawRect(new RectF(0, rBounds.height() - hHeight, hWidth, rBounds.height()), p);
			p.setColor(cornerColor);
		} else {
			canvas.drawRect(new RectF(0, rBounds.height() - hHeight, hWidth, rBounds.height()), p);
		}
		if (active.equals(HANDLE_TOP_RIGHT)) {
			p.setColor(highlightColor);
			canvas.drawRect(new RectF(rBounds.width() - hWidth, 0, rBounds.width(), hHeight), p);
			p.setColor(cornerColor);
		} else {
			canvas.drawRect(new RectF(rBounds.width() - hWidth, 0, rBounds.width(), hHeight), p);
		}
		if (active.equals(HANDLE_BOTTOM_RIGHT)) {
			p.setColor(highlightColor);
			canvas.drawRect(new RectF(rBounds.width() - hWidth, rBounds.height() - hHeight, rBounds.width(), rBounds.height()), p);
			p.setColor(cornerColor);
		} else {
			canvas.drawRect(new RectF(rBounds.width() - hWidth, rBounds.height() - hHeight, rBounds.width(), rBounds.height()), p);
		}
		// Edge bars use edgeColor; the corner squares above use cornerColor.
		p.setColor(edgeColor);
		if (active.equals(HANDLE_TOP)) {
			p.setColor(highlightColor);
			canvas.drawRect(new RectF(hWidth, 0, rBounds.width() - hWidth, hHeight), p);
			p.setColor(edgeColor);
		} else {
			canvas.drawRect(new RectF(hWidth, 0, rBounds.width() - hWidth, hHeight), p);
		}
		if (active.equals(HANDLE_LEFT)) {
			p.setColor(highlightColor);
			canvas.drawRect(new RectF(0, hHeight, hWidth, rBounds.height() - hHeight), p);
			p.setColor(edgeColor);
		} else {
			canvas.drawRect(new RectF(0, hHeight, hWidth, rBounds.height() - hHeight), p);
		}
		if (active.equals(HANDLE_BOTTOM)) {
			p.setColor(highlightColor);
			canvas.drawRect(new RectF(hWidth, rBounds.height() - hHeight, rBounds.width() - hWidth, rBounds.height()), p);
			p.setColor(edgeColor);
		} else {
			canvas.drawRect(new RectF(hWidth, rBounds.height() - hHeight, rBounds.width() - hWidth, rBounds.height()), p);
		}
		if (active.equals(HANDLE_RIGHT)) {
			p.setColor(highlightColor);
			canvas.drawRect(new RectF(rBounds.width() - hWidth, hHeight, rBounds.width(), rBounds.height() - hHeight), p);
			p.setColor(edgeColor);
		} else {
			canvas.drawRect(new RectF(rBounds.width() - hWidth, hHeight, rBounds.width(), rBounds.height() - hHeight), p);
		}

		// Draw the center if it having been touched.
		if (active.equals(HANDLE_CENTER)) {
			p.setColor(highlightColor);
			canvas.drawRect(new RectF(hWidth, hHeight, rBounds.width() - hWidth, rBounds.height() - hHeight), p);
		}
	}

	/**
	 * Controls when we resize vs. move. If we are aspect-locked and we are not dragging on one of the edges or the center,
	 * then this will resize. Otherwise it will move.
	 */
	@Override
	public void onTouchMove(MotionEvent menv) {
		// Only corner handles take the proportional path when aspect-locked; HANDLE_NONE also
		// passes this test.
		if (isAspectLocked() && handle != HANDLE_TOP && handle != HANDLE_RIGHT && handle != HANDLE_BOTTOM && handle != HANDLE_LEFT && handle != HANDLE_CENTER)
			resizeSelection(menv);
		else
			moveSelection(menv);
	}

	@Override
	public void onTouchDown(MotionEvent menv) {
		super.onTouchDown(menv);
		// The handle is chosen once at touch-down and kept for the whole drag, even if the finger
		// leaves that area.
		updateHandle(menv.getX(), menv.getY());
	}

	/**
	 * Makes sure to redraw our handles.
	 */
	@Override
	public void onTouchUp(MotionEvent menv) {
		super.onTouchUp(menv);
		// With HANDLE_NONE, nothing is highlighted and later moves change nothing until the next
		// touch-down.
		handle = HANDLE_NONE;
		postInvalidate();
	}

	/**
	 * Locks our aspect ratio? Subclasses can change this if needed.
	 * 
	 * @return - true if we are locked to our aspect ratio
	 */
	protected boolean isAspectLocked() {
		return false;
	}
}
