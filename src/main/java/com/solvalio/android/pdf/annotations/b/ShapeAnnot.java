package com.solvalio.android.pdf.annotations.b;

import com.solvalio.android.pdf.annotations.AnyAnnotation;

/**
 * A square or circle.
 */
public interface ShapeAnnot extends AnyAnnotation {
}
