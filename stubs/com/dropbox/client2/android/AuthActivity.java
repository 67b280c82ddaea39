// Stand-in for the Dropbox Core SDK v1 sign-in screen (its servers are retired): it closes at once, so the caller resumes signed in.
package com.dropbox.client2.android;

import android.app.Activity;
import android.os.Bundle;

public class AuthActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
