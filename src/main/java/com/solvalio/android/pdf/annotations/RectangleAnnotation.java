package com.solvalio.android.pdf.annotations;

/**
 * A square annotation.
 */
public interface RectangleAnnotation extends ShapeAnnotation {
}
