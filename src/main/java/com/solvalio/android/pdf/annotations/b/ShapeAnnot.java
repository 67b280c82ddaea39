package com.solvalio.android.pdf.annotations.b;

import com.solvalio.android.pdf.annotations.a_2;

/**
 * A square or circle.
 */
public interface ShapeAnnot extends a_2 {
}
