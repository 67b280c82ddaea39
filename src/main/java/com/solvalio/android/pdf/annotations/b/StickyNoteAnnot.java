package com.solvalio.android.pdf.annotations.b;

import com.solvalio.android.pdf.annotations.AnyAnnotation;

/**
 * A sticky note.
 */
public interface StickyNoteAnnot extends AnyAnnotation {
}
