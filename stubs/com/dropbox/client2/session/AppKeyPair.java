// Stand-in for the Dropbox Core SDK v1 (its servers are retired): the app key and secret.
package com.dropbox.client2.session;

public class AppKeyPair extends TokenPair {
	public AppKeyPair(String key, String secret) {
		super(key, secret);
	}
}
