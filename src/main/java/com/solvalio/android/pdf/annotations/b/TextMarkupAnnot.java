/*
 * Lets callers learn a text markup's kind as a number without depending on its class.
 */
package com.solvalio.android.pdf.annotations.b;

import com.solvalio.android.pdf.annotations.AnyAnnotation;

/**
 * A text markup; getMarkupType() is its markup type (1 underline, 3 strikeout).
 */
public interface TextMarkupAnnot extends AnyAnnotation {

	public int getMarkupType();
}
