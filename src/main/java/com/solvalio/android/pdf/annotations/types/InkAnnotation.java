package com.solvalio.android.pdf.annotations.types;

import com.solvalio.android.pdf.annotations.a_2;

/**
 * An ink annotation: its stroke colour.
 */
public interface InkAnnotation extends a_2 {

	public int getStrokeColor();

	public int getColor();
}
