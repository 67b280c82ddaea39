/*
 * Receives a Dropbox session, null after a failed sign-in, or onFailure when offline.
 */
package com.solvalio.cloud;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;

public interface DropboxCallback {
	public void onSessionReady(DropboxAPI<AndroidAuthSession> session);
	
	public void onFailure();
}
