package com.solvalio.android.pdf.annotations.b;

import com.solvalio.android.pdf.annotations.a_2;

/**
 * A styled annotation: colour, opacity and border width.
 */
public interface StyledAnnot extends a_2 {

	public int getColor();

	public void setOpacity(int alpha);

	public float getBorderWidth();

	public void setBorderWidth(float width);

	public void setColor(int color);
}
