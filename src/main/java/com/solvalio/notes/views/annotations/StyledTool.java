/*
 * createAnnotation lets the subclass build the annotation, then records the touch in page units as
 * the drag anchor and gives the annotation a zero-size rectangle there. Each move clamps the
 * finger to the page and spans the rectangle between the anchor and the finger, so a drag in any
 * direction gives a well-ordered rectangle. hideTool lets subclasses remove the preview.
 */
package com.solvalio.notes.views.annotations;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.solvalio.android.pdf.annotations.Annotation;

/**
 * A tool whose annotation is built from the style defaults, placed at the first touch and sized
 * by dragging from there.
 */
public abstract class StyledTool extends AnnotationTool {

	public StyledTool(Context context) {
		super(context);
	}

	/**
	 * Creates the annotation from the tool's style fields and assigns it to annotation.
	 */
	protected abstract void buildAnnotation();

	@Override
	protected Annotation createAnnotation(PointF pt) {
		// Must assign annotation, which the lines below read.
		buildAnnotation();
		PointF p = toPagePoint(pt.x, pt.y);
		startX = p.x;
		startY = p.y;
		annotation.setRectangle(new RectF(p.x, p.y, p.x, p.y));
		return annotation;
	}

	@Override
	public void onTouchMove(MotionEvent mev) {
		PointF p = toPagePoint(mev.getX(), mev.getY());
		RectF page = getPageBounds();
		// Clamps the point to the page: on a page 0..600 wide, x = -20 gives 0 and x = 700 gives
		// 600.
		float x = Math.min(Math.max(p.x, page.left), page.right);
		float y = Math.min(Math.max(p.y, page.top), page.bottom);
		// min and max order the corners: anchor (100, 100) and finger (40, 150) give 40,100 to
		// 100,150.
		annotation.setRectangle(new RectF(Math.min(startX, x), Math.min(startY, y), Math.max(startX, x), Math.max(startY, y)));
		requestLayout();
		postInvalidate();
	}

	/**
	 * Hides the tool's preview once the annotation is about to be committed.
	 */
	protected void hideTool() {
		setVisibility(View.GONE);
	}
}
