/*
 * Exposes the stroke colour of an ink annotation as an int.
 */
package com.solvalio.android.pdf.annotations;

/**
 * An ink annotation, seen for its stroke colour.
 */
public interface InkAnnotation extends AnyAnnotation {

	public int getInkColor();
}
