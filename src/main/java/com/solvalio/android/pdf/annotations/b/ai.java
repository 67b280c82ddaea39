package com.solvalio.android.pdf.annotations.b;

import com.solvalio.android.pdf.annotations.a_2;

/**
 * A signature widget; m() gives its signature value (see pdf.xfa.v).
 */
public interface ai extends a_2 {

	public Object m();
}
