package com.solvalio.android.pdf.annotations.b;

import com.solvalio.android.pdf.annotations.a_2;

/**
 * A line; j() says whether it has line endings.
 */
public interface l extends a_2 {

	public boolean j();
}
