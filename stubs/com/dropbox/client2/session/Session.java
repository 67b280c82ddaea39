// Stand-in for the Dropbox Core SDK v1 (its servers are retired): the session interface with its access types.
package com.dropbox.client2.session;

public interface Session {
	public enum AccessType {
		DROPBOX, APP_FOLDER
	}
}
