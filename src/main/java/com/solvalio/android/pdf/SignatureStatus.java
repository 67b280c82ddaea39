/*
 * Three outcomes of checking a signature, each with a fixed sentence for the user. isValid and
 * isInvalid compare identity, so UNKNOWN answers false to both.
 */
package com.solvalio.android.pdf;

/**
 * The result of checking a signature: valid (intact and trusted), invalid (the document or the
 * signature was changed), or unknown (intact, but the signer is not trusted or cannot be checked).
 */
public enum SignatureStatus {
	VALID("The signature is valid."),
	INVALID("The signature is invalid: the document has been changed since it was signed."),
	UNKNOWN("The signature validity is unknown: the signer's certificate is not trusted.");

	/**
	 * The sentence shown to the user for this outcome, fixed when the constant is declared.
	 */
	private final String description;

	private SignatureStatus(String description) {
		this.description = description;
	}

	public boolean isValid() {
		return this == VALID;
	}

	public boolean isInvalid() {
		return this == INVALID;
	}

	public String getDescription() {
		return description;
	}
}
