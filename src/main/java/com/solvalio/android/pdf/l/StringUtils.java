/*
 * Delegates the emptiness check to the util StringUtils and formats byte counts in binary units
 * with one decimal place.
 */
package com.solvalio.android.pdf.l;

/**
 * String helpers: emptiness and file size text.
 */
public class StringUtils {
	public static boolean isEmpty(String s) {
		return com.solvalio.android.pdf.util.StringUtils.isEmpty(s);
	}

	/** Formats a byte count, e.g. 1536 gives "1.5 KB". */
	public static String formatFileSize(long bytes) {
		if (bytes < 1024)
			return bytes + " bytes";
		if (bytes < 1024 * 1024)
			return String.format("%.1f KB", bytes / 1024d);
		if (bytes < 1024L * 1024 * 1024)
			return String.format("%.1f MB", bytes / (1024d * 1024));
		return String.format("%.1f GB", bytes / (1024d * 1024 * 1024));
	}
}
