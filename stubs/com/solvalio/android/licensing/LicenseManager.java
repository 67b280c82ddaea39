// Stand-in for the PDF engine licence check: it always refuses the key.
package com.solvalio.android.licensing;

import android.content.Context;

public class LicenseManager {

	public static boolean register(String key, byte product, Context context) {
		return false;
	}

	public static boolean isLicensed() {
		return false;
	}
}
