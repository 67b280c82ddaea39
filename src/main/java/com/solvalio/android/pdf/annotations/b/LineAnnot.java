/*
 * Lets callers ask whether a line has endings without depending on LineAnnotation.
 */
package com.solvalio.android.pdf.annotations.b;

import com.solvalio.android.pdf.annotations.AnyAnnotation;

/**
 * A line; hasLineEndings() says whether it has line endings.
 */
public interface LineAnnot extends AnyAnnotation {

	public boolean hasLineEndings();
}
