// Stand-in for the ad banner service: it shows nothing and makes no network calls.
package com.solvalio.ads;

import android.app.Activity;

public class AdBannerFactory {

	public AdBannerFactory(Activity activity) {
	}
}
