package com.solvalio.android.pdf.annotations.b;

import com.solvalio.android.pdf.annotations.AnyAnnotation;

/**
 * A comment popup.
 */
public interface CommentAnnot extends AnyAnnotation {
}
