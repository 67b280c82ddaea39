/*
 * Carries the password for opening a document; the no-argument constructor leaves it null.
 */
package com.solvalio.android.pdf;

/**
 * Options for opening a document; holds the password, if any.
 */
public class PdfOptions {
	private final String password;

	public PdfOptions() {
		this(null);
	}

	public PdfOptions(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}
}
