// Stand-in for the Dropbox Core SDK v1 (its servers are retired): a key and secret pair.
package com.dropbox.client2.session;

public abstract class TokenPair {
	public final String key;
	public final String secret;

	public TokenPair(String key, String secret) {
		this.key = key;
		this.secret = secret;
	}
}
