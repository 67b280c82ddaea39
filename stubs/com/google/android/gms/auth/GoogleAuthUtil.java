// Stand-in for Google Play services (not available here): the OAuth token fetch asks once per account for the
// user's consent (ConsentActivity), then returns at once.
package com.google.android.gms.auth;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;

public class GoogleAuthUtil {
	public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
		if (!ConsentActivity.isGranted(context, accountName)) {
			throw new UserRecoverableAuthException("NeedPermission",
					new Intent(context, ConsentActivity.class).putExtra(ConsentActivity.EXTRA_ACCOUNT, accountName));
		}
		return "local-" + accountName;
	}

	public static void clearToken(Context context, String token) {
	}
}
