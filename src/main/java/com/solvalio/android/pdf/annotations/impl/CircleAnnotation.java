/*
 * Marks the annotation as a circle for the list and draws it as an ellipse inside the box it is
 * given. It can wrap an existing circle or square-circle annotation, or build a new one without a
 * page.
 */
package com.solvalio.android.pdf.annotations.impl;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.notes.annotations.AnnotationType;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationCircle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquareCircle;

/**
 * A circle (ellipse) annotation.
 */
public class CircleAnnotation extends ShapeAnnotationImpl {

	/** A new circle; a non-empty name becomes its /NM. */
	public CircleAnnotation(String name) {
		// Passes a null page, so code that needs the page's document, such as link resolution, has
		// none to use.
		super(null, new PDAnnotationCircle());
		// A null or empty name leaves /NM unset.
		if (name != null && name.length() > 0)
			pd.setAnnotationName(name);
	}

	public CircleAnnotation(DocumentPage page, PDAnnotationSquareCircle pd) {
		super(page, pd);
	}

	@Override
	public AnnotationType getType() {
		return AnnotationType.CIRCLE;
	}

	@Override
	protected void drawShape(Canvas canvas, float left, float top, float right, float bottom, Paint paint) {
		// The oval touches all four sides of the box, so a square box gives a true circle.
		canvas.drawOval(new RectF(left, top, right, bottom), paint);
	}
}
