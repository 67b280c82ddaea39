package com.solvalio.cloud;

import android.content.Context;

import com.solvalio.android.licensing.LicenseManager;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.security.Security;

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
		// Digital IDs are made and read through the provider named "BC": the full BouncyCastle
		// provider takes the place of any reduced one the platform has under that name.
		Security.removeProvider(BouncyCastleProvider.PROVIDER_NAME);
		Security.addProvider(new BouncyCastleProvider());
	}
}
