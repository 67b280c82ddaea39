package com.solvalio.activities.viewer;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.solvalio.cloud.DropboxCallback;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.views.filebrowser.BrowseMode;

/**
 * A null session is treated like a failure, with a toast added. Otherwise the file browser
 * switches to showing the Dropbox session, if Dropbox is still the chosen section.
 */
class DropboxSessionCallback implements DropboxCallback {
	
	final FileBrowserActivity activity;

	DropboxSessionCallback(FileBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure() {
		activity.showBrowseSection();
	}

	@Override
	public void onSessionReady(final DropboxAPI<AndroidAuthSession> session) {
		if (session == null) {
			ViewerUtils.showToast(activity, activity.getString(ViewerStrings.loadFailed));
			activity.showBrowseSection();
		} else if (activity.currentSection == BrowseMode.Dropbox) {
			// A section chosen while signing in is kept.
			activity.showDropboxSession(session);
		}
	}
}
