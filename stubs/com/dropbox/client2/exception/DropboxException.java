// Stand-in for the Dropbox Core SDK v1 (its servers are retired): the error its calls throw.
package com.dropbox.client2.exception;

public class DropboxException extends Exception {
	public DropboxException(Throwable cause) {
		super(cause);
	}
}
