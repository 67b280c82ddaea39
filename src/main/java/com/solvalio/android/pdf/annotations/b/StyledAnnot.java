/*
 * Groups the style calls annotations share: colour get and set, opacity set, and border width get
 * and set.
 */
package com.solvalio.android.pdf.annotations.b;

import com.solvalio.android.pdf.annotations.AnyAnnotation;

/**
 * A styled annotation: colour, opacity and border width.
 */
public interface StyledAnnot extends AnyAnnotation {

	public int getColor();

	public void setOpacity(int alpha);

	public float getBorderWidth();

	public void setBorderWidth(float width);

	public void setColor(int color);
}
