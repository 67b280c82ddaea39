package com.solvalio.android.pdf.annotations.impl;

import com.solvalio.android.pdf.annotations.a_2;

/**
 * An annotation the notes app can change.
 */
public interface EditableAnnotation extends a_2 {
}
