/*
 * Common base for square and circle annotations. It maps the fill and stroke calls onto the base
 * annotation's interior and main colours, and draws the fill and then the border through a shape
 * hook that each subclass supplies.
 */
package com.solvalio.android.pdf.annotations.impl;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.android.pdf.annotations.ShapeAnnotation;
import com.solvalio.android.pdf.annotations.b.ShapeAnnot;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationCircle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquareCircle;

/**
 * A square or circle: border colour, width and fill.
 */
public abstract class ShapeAnnotationImpl extends BaseAnnotation implements ShapeAnnotation, ShapeAnnot {

	protected ShapeAnnotationImpl(DocumentPage page, PDAnnotationSquareCircle pd) {
		super(page, pd);
	}

	public static ShapeAnnotationImpl create(DocumentPage page, PDAnnotationSquareCircle pd) {
		// Any square-or-circle dictionary that is not a circle becomes a SquareAnnotation.
		if (pd instanceof PDAnnotationCircle)
			return new CircleAnnotation(page, pd);
		return new SquareAnnotation(page, pd);
	}

	public int getFillColor() {
		return getInteriorColor();
	}

	public void setFillColor(int color) {
		setInteriorColor(color);
	}

	public void setFilled(boolean filled) {
		setInteriorEnabled(filled);
	}

	public int getBorderColor() {
		return getColor();
	}

	public void setStrokeColor(int color) {
		setColor(color);
	}

	@Override
	protected void drawAppearance(Canvas canvas) {
		// Bounds are inset by half the border width so the centred stroke stays inside the
		// rectangle: width 4 on a 100 by 60 rectangle gives a shape from (2, 2) to (98, 58).
		float w = getBorderWidth();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// An interior colour of 0 means no fill, so a fully transparent black interior is not
		// drawn either.
		if (getInteriorColor() != 0) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(getInteriorColor());
			// setAlpha comes after setColor because setColor also sets the alpha, and the opacity
			// must replace the colour's own alpha.
			paint.setAlpha(getOpacity());
			drawShape(canvas, w / 2, w / 2, getRectangle().width() - w / 2, getRectangle().height() - w / 2, paint);
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(w);
		paint.setColor(getColor());
		paint.setAlpha(getOpacity());
		drawShape(canvas, w / 2, w / 2, getRectangle().width() - w / 2, getRectangle().height() - w / 2, paint);
	}

	protected abstract void drawShape(Canvas canvas, float left, float top, float right, float bottom, Paint paint);
}
