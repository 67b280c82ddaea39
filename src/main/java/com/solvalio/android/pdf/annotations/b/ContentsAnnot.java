/*
 * Reads and writes an annotation's note text for callers that see only AnyAnnotation.
 */
package com.solvalio.android.pdf.annotations.b;

import com.solvalio.android.pdf.annotations.AnyAnnotation;

/**
 * An annotation with contents (its note text).
 */
public interface ContentsAnnot extends AnyAnnotation {

	public String getContents();

	public void setContents(String contents);
}
