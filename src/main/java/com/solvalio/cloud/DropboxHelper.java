package com.solvalio.cloud;

import android.app.Activity;

import com.dropbox.client2.android.a_2;
import com.dropbox.client2.c.k;
import com.dropbox.client2.c.l;
import com.solvalio.activities.viewer.ViewerActivity;
import com.solvalio.activities.viewer.ViewerStrings;
import com.solvalio.settings.ViewerSettings;
import com.solvalio.viewer.common.ViewerUtils;

/**
 * Handles the interface to Dropbox
 */
public class DropboxHelper {
	/**
	 * Reused by later authenticate calls until clearSession or a failed authentication sets it to
	 * null.
	 */
	private static com.dropbox.client2.a_2<a_2> session = null;

	private static DropboxCallback callback = null;
	
	public static void clearSession() {
		session = null;
		callback = null;
	}
	
	/**
	 * Does nothing unless authenticate started an interactive login and left the callback set.
	 */
	public static void completeAuthentication(Activity activity) {
		if (callback != null) {
			try {
				// The return still runs the finally block, so the callback receives null.
				if (session == null || !session.a().a()) {				
					session = null;
					return;
				}
				
				try {
					session.a().b();
					k tokens = session.a().d();
					// Saves both token fields in ViewerSettings.
					ViewerSettings.setDropboxToken(tokens.a, tokens.b);
				} catch (IllegalStateException ex) {
					session = null;
					ViewerUtils.showError(activity, ex);
				}
			} finally {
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
			l appKeys = new l(ViewerActivity.documentStore.getAppKey(), ViewerActivity.documentStore.getAppSecret());
			a_2 androidAuthSession = new a_2(appKeys, ViewerActivity.documentStore.getAccessType());
			session = new com.dropbox.client2.a_2<a_2>(androidAuthSession);
			
			k accessToken = ViewerSettings.getDropboxSession();
			// With no saved token, the login is started and the callback waits for
			// completeAuthentication; with a token, the session is ready at once.
			if (accessToken == null) {
				callback = cb;
				session.a().a(activity);
			} else {
				callback = null;
				session.a().a(accessToken);
				cb.onSessionReady(session);
			}
		} else {
			callback = null;
			cb.onSessionReady(session);
		}
	}
	
}
