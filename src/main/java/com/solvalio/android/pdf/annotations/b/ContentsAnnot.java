package com.solvalio.android.pdf.annotations.b;

import com.solvalio.android.pdf.annotations.a_2;

/**
 * An annotation with contents (its note text).
 */
public interface ContentsAnnot extends a_2 {

	public String getContents();

	public void setContents(String contents);
}
