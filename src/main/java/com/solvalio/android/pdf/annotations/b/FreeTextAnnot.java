package com.solvalio.android.pdf.annotations.b;

import com.solvalio.android.pdf.annotations.AnyAnnotation;

/**
 * A text box.
 */
public interface FreeTextAnnot extends AnyAnnotation {
}
