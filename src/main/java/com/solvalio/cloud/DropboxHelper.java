/*
 * Keeps one shared Dropbox session and the callback waiting for sign-in. authenticate reuses the
 * session if there is one. Otherwise it builds a session from the document store's app key, secret
 * and access type. A stored token makes that session ready at once; without one, sign-in starts
 * and the callback is kept. completeAuthentication is called when the activity returns. It
 * finishes sign-in, saves the tokens to settings and hands the session, or null, to the kept
 * callback. clearSession drops both.
 */
package com.solvalio.cloud;

import android.app.Activity;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.solvalio.activities.viewer.ViewerActivity;
import com.solvalio.activities.viewer.ViewerStrings;
import com.solvalio.settings.ViewerSettings;
import com.solvalio.viewer.util.ViewerUtils;

/**
 * Handles the interface to Dropbox
 */
public class DropboxHelper {
	private static DropboxAPI<AndroidAuthSession> session = null;

	private static DropboxCallback callback = null;
	
	public static void clearSession() {
		session = null;
		callback = null;
	}
	
	public static void completeAuthentication(Activity activity) {
		// Does nothing unless a sign-in is waiting, so calling it on every resume is harmless.
		if (callback != null) {
			try {
				// An unfinished or failed sign-in drops the session. The finally block still runs
				// after this return, so the callback gets null.
				if (session == null || !session.getSession().authenticationSuccessful()) {				
					session = null;
					return;
				}
				
				try {
					session.getSession().finishAuthentication();
					AccessTokenPair tokens = session.getSession().getAccessTokenPair();
					ViewerSettings.setDropboxToken(tokens.key, tokens.secret);
				} catch (IllegalStateException ex) {
					session = null;
					ViewerUtils.showError(activity, ex);
				}
			} finally {
				// Runs on every path through the try, so the waiting callback is told exactly once
				// and then cleared.
				callback.onSessionReady(session);
				callback = null;
			}
		}
	}
	
	public static void authenticate(Activity activity, DropboxCallback cb) {
		if (!ViewerActivity.isNetworkAvailable(activity)) {
			ViewerUtils.showMessage(activity, activity.getString(ViewerStrings.noNetworkMessage));
			
			cb.onFailure();
		} else if (session == null) {
			AppKeyPair appKeys = new AppKeyPair(ViewerActivity.documentStore.getAppKey(), ViewerActivity.documentStore.getAppSecret());
			AndroidAuthSession androidAuthSession = new AndroidAuthSession(appKeys, ViewerActivity.documentStore.getAccessType());
			session = new DropboxAPI<AndroidAuthSession>(androidAuthSession);
			
			AccessTokenPair accessToken = ViewerSettings.getDropboxSession();
			// With no saved token, the result comes later through completeAuthentication, which
			// needs the callback stored here.
			if (accessToken == null) {
				callback = cb;
				session.getSession().startAuthentication(activity);
			} else {
				callback = null;
				session.getSession().setAccessTokenPair(accessToken);
				cb.onSessionReady(session);
			}
		} else {
			callback = null;
			cb.onSessionReady(session);
		}
	}
	
}
