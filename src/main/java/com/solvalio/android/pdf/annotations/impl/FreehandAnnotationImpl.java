/*
 * Wraps a PDFBox ink annotation. It reports whether the ink is a freehand highlight, remaps the
 * strokes when the annotation moves, and draws them as paths in annotation-local canvas
 * coordinates.
 */
package com.solvalio.android.pdf.annotations.impl;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.android.pdf.annotations.FreehandAnnotation;
import com.solvalio.android.pdf.annotations.b.InkAnnot;
import com.solvalio.notes.annotations.AnnotationType;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationInk;

/**
 * A freehand (ink) drawing; with the InkHighlight intent it is a freehand highlight.
 */
public class FreehandAnnotationImpl extends BaseAnnotation implements FreehandAnnotation, com.solvalio.android.pdf.annotations.InkAnnotation,
		com.solvalio.android.pdf.annotations.types.InkAnnotation, InkAnnot {

	public FreehandAnnotationImpl(DocumentPage page, PDAnnotation pd) {
		super(page, pd);
	}

	public boolean isHighlighter() {
		// Only the exact intent InkHighlight counts; a missing intent gives false.
		return "InkHighlight".equals(((PDAnnotationInk) pd).getIntent());
	}

	public int getInkColor() {
		return getColor();
	}

	public int getStrokeColor() {
		return getColor();
	}

	@Override
	protected void movePoints(PDRectangle from, PDRectangle to) {
		// Each stroke is a flat x,y array in page space; the remapped arrays are written back
		// through setInkList so the dictionary holds the new points.
		float[][] strokes = ((PDAnnotationInk) pd).getInkList();
		for (int i = 0; i < strokes.length; i++)
			strokes[i] = mapPoints(strokes[i], from, to);
		((PDAnnotationInk) pd).setInkList(strokes);
	}

	@Override
	public AnnotationType getType() {
		return isHighlighter() ? AnnotationType.FREEHIGHLIGHT : AnnotationType.INK;
	}

	@Override
	protected void drawAppearance(Canvas canvas) {
		float[][] strokes = ((PDAnnotationInk) pd).getInkList();
		// A new ink that has no page yet, such as a fresh NoteAnnotation, draws nothing.
		if (strokes == null || page == null)
			return;
		// Page y grows upward and canvas y grows downward, so points are shifted by the left edge
		// and flipped against the top: with left 100 and top 500, the point (120, 480) lands at
		// (20, 20).
		float left = pd.getRectangle().getLowerLeftX();
		float top = pd.getRectangle().getUpperRightY();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(getBorderWidth());
		paint.setColor(getColor());
		paint.setAlpha(getOpacity());
		for (float[] stroke : strokes) {
			Path path = new Path();
			// A trailing unpaired coordinate is skipped, and a one-point stroke only moves and
			// draws no segment.
			for (int n = 0; n + 1 < stroke.length; n += 2) {
				if (n == 0)
					path.moveTo(stroke[n] - left, top - stroke[n + 1]);
				else
					path.lineTo(stroke[n] - left, top - stroke[n + 1]);
			}
			canvas.drawPath(path, paint);
		}
	}
}
