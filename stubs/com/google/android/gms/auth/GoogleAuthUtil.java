// Stand-in for Google Play services (not available here): the OAuth token fetch succeeds at once for the chosen account.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public class GoogleAuthUtil {
	public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
		return "local-" + accountName;
	}

	public static void clearToken(Context context, String token) {
	}
}
