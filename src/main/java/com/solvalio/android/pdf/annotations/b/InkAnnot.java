package com.solvalio.android.pdf.annotations.b;

import com.solvalio.android.pdf.annotations.AnyAnnotation;

/**
 * An ink annotation.
 */
public interface InkAnnot extends AnyAnnotation {
}
