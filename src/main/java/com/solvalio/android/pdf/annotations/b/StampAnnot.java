package com.solvalio.android.pdf.annotations.b;

import com.solvalio.android.pdf.annotations.AnyAnnotation;

/**
 * A stamp (image) annotation.
 */
public interface StampAnnot extends AnyAnnotation {
}
