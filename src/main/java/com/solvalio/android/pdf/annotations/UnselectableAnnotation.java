package com.solvalio.android.pdf.annotations;

/**
 * An annotation the action bar does not select (links).
 */
public interface UnselectableAnnotation extends AnyAnnotation {
}
