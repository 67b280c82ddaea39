package com.solvalio.android.pdf.annotations;

/**
 * A freehand (ink) drawing.
 */
public interface FreehandAnnotation extends a_2 {
}
