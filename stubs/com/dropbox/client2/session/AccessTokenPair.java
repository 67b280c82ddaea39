// Stand-in for the Dropbox Core SDK v1 (its servers are retired): the access token of a signed-in account.
package com.dropbox.client2.session;

public class AccessTokenPair extends TokenPair {
	public AccessTokenPair(String key, String secret) {
		super(key, secret);
	}
}
