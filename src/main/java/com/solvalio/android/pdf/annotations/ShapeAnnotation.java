package com.solvalio.android.pdf.annotations;

/**
 * A square or circle annotation: border (stroke) colour and fill colour.
 */
public interface ShapeAnnotation extends AnyAnnotation {

	public int getFillColor();

	public int getBorderColor();

	public void setStrokeColor(int color);
}
