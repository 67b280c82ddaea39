/*
 * Callback pair: success passes the authorised Dropbox session and failure passes nothing, so a
 * caller needs both methods to learn the outcome.
 */
package com.solvalio.activities.viewer;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;

/**
 * The outcome of a Dropbox sign-in.
 */
interface OnDropboxSessionCallback {

	void onDropboxAuthenticated(DropboxAPI<AndroidAuthSession> session);

	void onDropboxAuthenticationFailed();
}
