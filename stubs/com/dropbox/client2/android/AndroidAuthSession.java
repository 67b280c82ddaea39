// Stand-in for the Dropbox Core SDK v1 AndroidAuthSession (its servers are retired): sign-in succeeds at once.
package com.dropbox.client2.android;

import android.content.Context;
import android.content.Intent;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

public class AndroidAuthSession implements Session {
	private AccessTokenPair accessTokenPair;
	private boolean authenticated;

	public AndroidAuthSession(AppKeyPair appKeyPair, AccessType type) {
	}

	public void startAuthentication(Context context) {
		authenticated = true;
		context.startActivity(new Intent(context, AuthActivity.class));
	}

	public boolean authenticationSuccessful() {
		return authenticated;
	}

	public String finishAuthentication() throws IllegalStateException {
		if (!authenticated) {
			throw new IllegalStateException("Authentication was not started");
		}
		accessTokenPair = new AccessTokenPair("local", "local");
		return "local";
	}

	public AccessTokenPair getAccessTokenPair() {
		return accessTokenPair;
	}

	public void setAccessTokenPair(AccessTokenPair accessTokenPair) {
		this.accessTokenPair = accessTokenPair;
	}
}
