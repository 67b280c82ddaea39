// Stand-in for Google Play services (not available here): the error of a token fetch.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
	public GoogleAuthException(String message) {
		super(message);
	}
}
