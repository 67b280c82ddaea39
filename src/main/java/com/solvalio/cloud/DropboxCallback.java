package com.solvalio.cloud;

import com.dropbox.client2.android.a_2;

public interface DropboxCallback {
	/**
	 * The session is null when authentication was not completed or the tokens could not be read.
	 */
	public void onSessionReady(com.dropbox.client2.a_2<a_2> session);
	
	public void onFailure();
}
