package com.solvalio.android.pdf.xfa;

/**
 * A signature field value; v() is the signature, or null while unsigned.
 */
public interface v {

	public Object v();
}
