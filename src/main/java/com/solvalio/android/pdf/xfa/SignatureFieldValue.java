/*
 * Gives access to the signature stored in a signature field value.
 */
package com.solvalio.android.pdf.xfa;

/**
 * A signature field value; getSignature() is the signature, or null while unsigned.
 */
public interface SignatureFieldValue {

	public Object getSignature();
}
