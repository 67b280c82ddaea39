package com.solvalio.android.pdf.annotations.b;

import com.solvalio.android.pdf.annotations.a_2;

/**
 * A signature widget; getValue() gives its signature value (see pdf.xfa.SignatureFieldValue).
 */
public interface SignatureAnnot extends a_2 {

	public Object getValue();
}
