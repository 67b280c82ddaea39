// Stand-in for Google Play services' consent screen (not available here): it grants the app access for the
// account in its extra at once, remembered in the app's preferences, and closes with RESULT_OK.
package com.google.android.gms.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class ConsentActivity extends Activity {
	public static final String EXTRA_ACCOUNT = "authAccount";
	private static final String PREFERENCES = "gms.consent";

	static boolean isGranted(Context context, String accountName) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(accountName, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSharedPreferences(PREFERENCES, MODE_PRIVATE).edit().putBoolean(getIntent().getStringExtra(EXTRA_ACCOUNT), true).commit();
		setResult(RESULT_OK);
		finish();
	}
}
