/*
 * Gathers small null-tolerant conversions and comparisons used across the engine, plus a
 * pass-through to PageTransform.create.
 */
package com.solvalio.android.pdf.util;

import com.solvalio.android.pdf.geom.PageTransform;
import com.solvalio.android.pdf.objects.PdfObject;

import java.io.File;
import java.io.IOException;

/**
 * String helpers for the engine.
 */
public class StringUtils {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** Compares two names ignoring case; two nulls match. */
	public static boolean matches(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	/** Returns 0 for text that is not a number. */
	public static double parseDouble(String s) {
		// Only NumberFormatException is caught, so malformed text such as "abc" returns 0, while
		// "1e3" parses to 1000.0.
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** True when both name the same file; null never matches. */
	public static boolean isSamePath(String a, String b) {
		if (a == null || b == null)
			return false;
		try {
			// Canonical paths resolve "." and ".." segments and symbolic links, so "a/../b"
			// matches "b". If that lookup fails, the absolute paths are compared without that
			// normalisation.
			return new File(a).getCanonicalPath().equals(new File(b).getCanonicalPath());
		} catch (IOException e) {
			return new File(a).getAbsolutePath().equals(new File(b).getAbsolutePath());
		}
	}

	/** Reads a PDF object, number or text as an int; anything else gives 0. */
	public static int toInt(Object value) {
		if (value instanceof PdfObject)
			return ((PdfObject) value).intValue();
		if (value instanceof Number)
			return ((Number) value).intValue();
		// Text goes through parseDouble and then a cast that truncates toward zero, so "3.9" gives
		// 3 and "-3.9" gives -3.
		if (value instanceof String)
			return (int) parseDouble((String) value);
		return 0;
	}

	public static PageTransform getPageTransform(int rotation, float width, float height) {
		return PageTransform.create(rotation, width, height);
	}
}
