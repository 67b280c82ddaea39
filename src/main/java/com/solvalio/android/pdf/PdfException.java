/*
 * Checked exception the engine throws, carrying a message and optionally the underlying cause.
 */
package com.solvalio.android.pdf;

/**
 * Checked error raised by the PDF engine.
 */
public class PdfException extends Exception {

	public PdfException(String message) {
		super(message);
	}

	public PdfException(String message, Throwable cause) {
		super(message, cause);
	}
}
