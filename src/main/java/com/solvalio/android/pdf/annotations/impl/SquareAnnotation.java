/*
 * Draws a square annotation as a plain rectangle inside the bounds that its base class has already
 * inset by half the border width.
 */
package com.solvalio.android.pdf.annotations.impl;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.android.pdf.annotations.RectangleAnnotation;
import com.solvalio.notes.annotations.AnnotationType;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquareCircle;

/**
 * A square annotation.
 */
public class SquareAnnotation extends ShapeAnnotationImpl implements RectangleAnnotation {

	public SquareAnnotation(DocumentPage page, PDAnnotationSquareCircle pd) {
		super(page, pd);
	}

	@Override
	public AnnotationType getType() {
		return AnnotationType.SQUARE;
	}

	@Override
	protected void drawShape(Canvas canvas, float left, float top, float right, float bottom, Paint paint) {
		// Called up to twice per draw, with a fill paint and then a stroke paint, on the same
		// bounds.
		canvas.drawRect(left, top, right, bottom, paint);
	}
}
