/*
 * Gives an ink annotation's stroke colour and main colour as ints.
 */
package com.solvalio.android.pdf.annotations.types;

import com.solvalio.android.pdf.annotations.AnyAnnotation;

/**
 * An ink annotation: its stroke colour.
 */
public interface InkAnnotation extends AnyAnnotation {

	public int getStrokeColor();

	public int getColor();
}
