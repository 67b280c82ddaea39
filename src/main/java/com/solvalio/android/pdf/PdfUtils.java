/*
 * Exposes the util package's StringUtils as the nested PdfUtils.StringUtils subclass.
 */
package com.solvalio.android.pdf;

/**
 * Holder of the engine's helper classes.
 */
public class PdfUtils {

	public static class StringUtils extends com.solvalio.android.pdf.util.StringUtils {
	}
}
