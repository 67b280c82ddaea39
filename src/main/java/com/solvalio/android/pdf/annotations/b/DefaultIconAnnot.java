package com.solvalio.android.pdf.annotations.b;

import com.solvalio.android.pdf.annotations.AnyAnnotation;

/**
 * A generic annotation variant the action bar titles on its own.
 */
public interface DefaultIconAnnot extends AnyAnnotation {
}
