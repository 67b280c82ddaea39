package com.solvalio.android.pdf.annotations.b;

import com.solvalio.android.pdf.annotations.a_2;

/**
 * A line; hasLineEndings() says whether it has line endings.
 */
public interface LineAnnot extends a_2 {

	public boolean hasLineEndings();
}
