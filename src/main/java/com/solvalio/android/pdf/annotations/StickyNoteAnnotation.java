package com.solvalio.android.pdf.annotations;

/**
 * A sticky note (text) annotation.
 */
public interface StickyNoteAnnotation extends AnyAnnotation {
}
