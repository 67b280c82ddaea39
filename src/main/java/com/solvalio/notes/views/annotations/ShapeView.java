/*
 * Collects several strokes into one ink annotation. The annotation is created with the first
 * stroke, each later touch down opens another stroke, moves extend the current one, and touch up
 * does nothing. finish() calls commit once, which converts every stroke into PDF points for the
 * ink list before the base commit. The style comes from LineStyle, and colour changes are written
 * back there when saveAsDefault is set.
 */
package com.solvalio.notes.views.annotations;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.solvalio.android.pdf.annotations.Annotation;
import com.solvalio.android.pdf.annotations.impl.FreehandAnnotationImpl;
import com.solvalio.notes.defaults.LineStyle;
import com.solvalio.notes.host.NotesHost;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationInk;

/**
 * The ink tool: each touch draws one stroke of the same annotation; finish() commits them all.
 */
public class ShapeView extends PathTool {

	/**
	 * Set by commit so that a later finish() does not commit a second time.
	 */
	private boolean finished;

	public ShapeView(Context context) {
		super(context);
		// Style fields are read from LineStyle only at construction, so later LineStyle changes do
		// not reach an existing tool.
		defaultWidth = LineStyle.lineWidth;
		defaultColor = LineStyle.color;
		opacity = LineStyle.opacity;
	}

	@Override
	protected Annotation createAnnotation(PointF pt) {
		FreehandAnnotationImpl ink = new FreehandAnnotationImpl(null, new PDAnnotationInk());
		ink.setColor(defaultColor);
		ink.setOpacity(opacity);
		ink.setBorderWidth(defaultWidth);
		annotation = ink;
		PointF p = toPagePoint(pt.x, pt.y);
		startStroke(p.x, p.y);
		return ink;
	}

	@Override
	public void onTouchDown(MotionEvent mev) {
		PointF p = toPagePoint(mev.getX(), mev.getY());
		startStroke(p.x, p.y);
	}

	@Override
	public void onTouchMove(MotionEvent mev) {
		PointF p = toPagePoint(mev.getX(), mev.getY());
		addPoint(p.x, p.y);
	}

	/**
	 * A stroke ends here; the annotation is committed by finish().
	 */
	@Override
	public void onTouchUp(MotionEvent mev) {
	}

	/**
	 * Commits the strokes, once: the commit cancels the editor, which finishes it again. A tool
	 * that never drew has nothing to commit.
	 */
	public void finish() {
		// annotation stays null until createAnnotation runs, so a tool that was never touched
		// skips the commit.
		if (!finished && annotation != null) {
			commit();
		}
	}

	/**
	 * Writes the strokes into the annotation and adds it to the page.
	 */
	@Override
	public void commit() {
		// Set before the base commit, so a finish() reached during that commit returns at once.
		finished = true;
		// One ink list entry per stroke, in drawing order: three touches give three point arrays.
		float[][] inkList = new float[strokes.size()][];
		for (int i = 0; i < inkList.length; i++) {
			inkList[i] = toPdfPoints(strokes.get(i));
		}
		((PDAnnotationInk) annotation.getPdAnnotation()).setInkList(inkList);
		super.commit();
	}

	@Override
	protected boolean isReplacing() {
		// When the style is sticky, a new ShapeView is added to the host before true is returned.
		if (LineStyle.sticky) {
			((NotesHost) getHost()).addAnnotation(new ShapeView(getContext()));
		}
		return LineStyle.sticky;
	}

	@Override
	public void setColor(int color) {
		defaultColor = color;
		if (LineStyle.saveAsDefault) {
			LineStyle.color = color;
		}
	}

	@Override
	public boolean isPersistent() {
		return false;
	}
}
