package com.solvalio.android.pdf.annotations.impl;

import com.solvalio.android.pdf.annotations.AnyAnnotation;

/**
 * An annotation the notes app can change.
 */
public interface EditableAnnotation extends AnyAnnotation {
}
