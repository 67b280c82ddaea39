package com.solvalio.android.pdf.annotations.b;

import com.solvalio.android.pdf.annotations.a_2;

/**
 * A sticky note.
 */
public interface StickyNoteAnnot extends a_2 {
}
