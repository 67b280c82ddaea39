/*
 * The tool uses one entry in strokes as a two-point line. createAnnotation records the start
 * point, onTouchMove keeps only that start and adds the latest touch, and commit writes the pair
 * to the PDF line annotation. Width, colour and opacity start from InkStyle.
 */
package com.solvalio.notes.views.annotations;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.solvalio.android.pdf.annotations.Annotation;
import com.solvalio.android.pdf.annotations.LineAnnotation;
import com.solvalio.notes.defaults.InkStyle;
import com.solvalio.notes.host.NotesHost;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLine;

/**
 * The line tool: a straight line from the first touch to where the finger is lifted.
 */
public class ImageView2 extends PathTool {

	public ImageView2(Context context) {
		super(context);
		defaultWidth = InkStyle.lineWidth;
		defaultColor = InkStyle.strokeColor;
		opacity = InkStyle.opacity;
	}

	@Override
	protected Annotation createAnnotation(PointF pt) {
		LineAnnotation line = new LineAnnotation(null, new PDAnnotationLine());
		line.setColor(defaultColor);
		line.setOpacity(opacity);
		line.setBorderWidth(defaultWidth);
		annotation = line;
		// Touch coordinates are converted to page coordinates before they are stored.
		PointF p = toPagePoint(pt.x, pt.y);
		startStroke(p.x, p.y);
		// The first point is added after startStroke, so strokes.get(0) begins as [x, y].
		addPoint(p.x, p.y);
		return line;
	}

	@Override
	public void onTouchMove(MotionEvent mev) {
		PointF p = toPagePoint(mev.getX(), mev.getY());
		float[] first = strokes.get(0);
		// The stroke is cut back to its start before the new point is added. A start at (10, 20)
		// and a move to (50, 60) give [10, 20, 50, 60], never a longer path.
		strokes.set(0, new float[] { first[0], first[1] });
		addPoint(p.x, p.y);
	}

	@Override
	public void commit() {
		((PDAnnotationLine) annotation.getPdAnnotation()).setLine(toPdfPoints(strokes.get(0)));
		super.commit();
	}

	@Override
	protected boolean isReplacing() {
		// With sticky set, a new line tool is queued, so another line can be drawn right away.
		if (InkStyle.sticky) {
			((NotesHost) getHost()).addAnnotation(new ImageView2(getContext()));
		}
		return InkStyle.sticky;
	}

	@Override
	public void setColor(int color) {
		defaultColor = color;
		if (InkStyle.saveAsDefault) {
			InkStyle.strokeColor = color;
		}
	}

	@Override
	public boolean isPersistent() {
		return false;
	}
}
