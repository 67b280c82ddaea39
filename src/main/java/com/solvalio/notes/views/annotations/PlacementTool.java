package com.solvalio.notes.views.annotations;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.solvalio.android.pdf.annotations.Annotation;
import com.solvalio.android.pdf.annotations.impl.NoteAnnotation;

/**
 * A tool that places a note of defaultWidth page units at the touch; dragging moves it.
 */
public abstract class PlacementTool extends AnnotationTool {

	public PlacementTool(Context context) {
		super(context);
	}

	/**
	 * Loads the tool's style fields.
	 */
	protected abstract void buildAnnotation();

	@Override
	protected Annotation createAnnotation(PointF pt) {
		buildAnnotation();
		NoteAnnotation note = new NoteAnnotation();
		PointF p = toPagePoint(pt.x, pt.y);
		note.setRectangle(new RectF(p.x, p.y, p.x + defaultWidth, p.y + defaultWidth));
		note.setColor(defaultColor);
		note.setOpacity(opacity);
		note.setVisible(defaultFilled);
		return note;
	}

	@Override
	public void onTouchMove(MotionEvent mev) {
		PointF p = toPagePoint(mev.getX(), mev.getY());
		RectF r = new RectF(annotation.getRectangle());
		r.offsetTo(p.x, p.y);
		annotation.setRectangle(r);
		requestLayout();
		postInvalidate();
	}
}
