package com.solvalio.android.pdf.annotations.b;

import com.solvalio.android.pdf.annotations.a_2;

/**
 * A stamp (image) annotation.
 */
public interface StampAnnot extends a_2 {
}
