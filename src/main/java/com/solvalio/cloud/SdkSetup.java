package com.solvalio.cloud;

import android.content.Context;

import com.solvalio.android.licensing.LicenseManager;

/**
 * Holds the SDK license registration call.
 */
public class SdkSetup
{
	/**
	 * Registers the SDK license key
	 * 
	 * @param context
	 */
	public static void setup(Context context)
	{
		LicenseManager.register("YOUR_LICENSE_KEY", (byte) 36, context);
	}
}
