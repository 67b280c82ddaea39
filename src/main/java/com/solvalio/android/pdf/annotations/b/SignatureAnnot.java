/*
 * Exposes a signature widget's value as a plain Object, so callers must cast it.
 */
package com.solvalio.android.pdf.annotations.b;

import com.solvalio.android.pdf.annotations.AnyAnnotation;

/**
 * A signature widget; getValue() gives its signature value (see pdf.xfa.SignatureFieldValue).
 */
public interface SignatureAnnot extends AnyAnnotation {

	public Object getValue();
}
