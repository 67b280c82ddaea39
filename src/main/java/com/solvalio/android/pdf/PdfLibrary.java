/*
 * Holds process-wide static settings: the debug and field-highlight flags and the annotation
 * author name, plus a licence query passed straight to LicenseManager.
 */
package com.solvalio.android.pdf;

import com.solvalio.android.licensing.LicenseManager;

/**
 * Global engine settings.
 */
public class PdfLibrary {
	private static boolean debugMode;
	private static boolean highlightFields;
	private static String authorName;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static boolean isDebugMode() {
		return debugMode;
	}

	public static void setHighlightFields(boolean highlight) {
		highlightFields = highlight;
	}

	public static boolean isHighlightFields() {
		return highlightFields;
	}

	/** The author written into new annotations. */
	public static void setAnnotationAuthor(String author) {
		authorName = author;
	}

	/**
	 * Writes the same field as setAnnotationAuthor, so whichever is called last wins;
	 * getAuthorName returns null before either is called.
	 */
	public static void setAuthorName(String author) {
		authorName = author;
	}

	public static String getAuthorName() {
		return authorName;
	}

	/** Reports the licence check's answer. */
	public static boolean isLicensed() {
		return LicenseManager.isLicensed();
	}
}
