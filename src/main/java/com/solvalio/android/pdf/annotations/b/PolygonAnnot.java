package com.solvalio.android.pdf.annotations.b;

import com.solvalio.android.pdf.annotations.a_2;

/**
 * A polygon or polyline.
 */
public interface PolygonAnnot extends a_2 {
}
