/*
 * Adds read access to an annotation's interior fill colour as an int.
 */
package com.solvalio.android.pdf.annotations.types;

/**
 * An annotation with an interior (fill) colour.
 */
public interface AnnotStyleable extends com.solvalio.android.pdf.annotations.impl.AnnotStyleable {

	public int getInteriorColor();
}
