package com.solvalio.android.pdf.annotations.b;

import com.solvalio.android.pdf.annotations.a_2;

/**
 * A text markup; getMarkupType() is its markup type (1 underline, 3 strikeout).
 */
public interface TextMarkupAnnot extends a_2 {

	public int getMarkupType();
}
