/*
 * Gives text boxes and shapes background and interior fill switches and colours; BaseAnnotation
 * routes the background pair to the interior one.
 */
package com.solvalio.android.pdf.annotations.base;

/**
 * An annotation with a fill: the background of a text box or the interior of a shape.
 */
public interface FillableAnnotation {

	public void setBackgroundEnabled(boolean enabled);

	public void setInteriorEnabled(boolean enabled);

	public void setBackgroundColor(int color);

	public void setInteriorColor(int color);
}
