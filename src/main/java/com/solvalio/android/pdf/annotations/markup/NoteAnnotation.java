/*
 * A flag that the viewer reads and clears to decide whether a sticky note is still new.
 */
package com.solvalio.android.pdf.annotations.markup;

import com.solvalio.android.pdf.annotations.AnyAnnotation;

/**
 * A sticky note; a new one keeps its dialog open once.
 */
public interface NoteAnnotation extends AnyAnnotation {

	public boolean isNew();

	public void setNew(boolean isNew);
}
