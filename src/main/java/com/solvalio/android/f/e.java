package com.solvalio.android.f;

import com.solvalio.android.util.Localizer;

/**
 * Short-name access to the Localizer.
 */
public class e {
	public static String a(String key) {
		return Localizer.getString(key);
	}
}
