package com.solvalio.android.pdf.annotations;

/**
 * A freehand (ink) drawing.
 */
public interface FreehandAnnotation extends AnyAnnotation {
}
