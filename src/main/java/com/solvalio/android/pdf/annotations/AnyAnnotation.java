package com.solvalio.android.pdf.annotations;

/**
 * Any annotation, as the action bar sees it; Annotation implements it.
 */
public interface AnyAnnotation {
}
