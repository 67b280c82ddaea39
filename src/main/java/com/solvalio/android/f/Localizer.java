package com.solvalio.android.f;

/**
 * Access to the Localizer from the f package.
 */
public class Localizer {
	public static String getString(String key) {
		return com.solvalio.android.util.Localizer.getString(key);
	}
}
