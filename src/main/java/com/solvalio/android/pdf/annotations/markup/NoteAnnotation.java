package com.solvalio.android.pdf.annotations.markup;

import com.solvalio.android.pdf.annotations.a_2;

/**
 * A sticky note; a new one keeps its dialog open once.
 */
public interface NoteAnnotation extends a_2 {

	public boolean isNew();

	public void setNew(boolean isNew);
}
