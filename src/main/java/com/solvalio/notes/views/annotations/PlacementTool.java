/*
 * Starts a single freehand stroke when the annotation is created at the first touch and extends it
 * on every move. On commit, that stroke is converted to PDF points and written as the ink list
 * before the base commit runs. buildAnnotation runs first, so the style fields are loaded before
 * they are copied onto the note.
 */
package com.solvalio.notes.views.annotations;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.solvalio.android.pdf.annotations.Annotation;
import com.solvalio.android.pdf.annotations.impl.NoteAnnotation;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationInk;

/**
 * A tool that draws one freehand stroke from the touch, as wide as defaultWidth page units, and
 * commits it on touch up.
 */
public abstract class PlacementTool extends PathTool {

	public PlacementTool(Context context) {
		super(context);
	}

	/**
	 * Loads the tool's style fields.
	 */
	protected abstract void buildAnnotation();

	@Override
	protected Annotation createAnnotation(PointF pt) {
		// Must run before the setters below, which read the fields it loads.
		buildAnnotation();
		NoteAnnotation note = new NoteAnnotation();
		note.setColor(defaultColor);
		note.setOpacity(opacity);
		note.setBorderWidth(defaultWidth);
		note.setVisible(defaultVisible);
		annotation = note;
		PointF p = toPagePoint(pt.x, pt.y);
		startStroke(p.x, p.y);
		return note;
	}

	@Override
	public void onTouchMove(MotionEvent mev) {
		PointF p = toPagePoint(mev.getX(), mev.getY());
		addPoint(p.x, p.y);
	}

	@Override
	public void commit() {
		((PDAnnotationInk) annotation.getPdAnnotation()).setInkList(new float[][] { toPdfPoints(strokes.get(0)) });
		// Only the first stroke is written, and the ink list is set before the base commit.
		super.commit();
	}
}
