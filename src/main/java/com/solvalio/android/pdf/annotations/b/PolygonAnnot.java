package com.solvalio.android.pdf.annotations.b;

import com.solvalio.android.pdf.annotations.AnyAnnotation;

/**
 * A polygon or polyline.
 */
public interface PolygonAnnot extends AnyAnnotation {
}
