/*
 * Receives the Dropbox session started by a Dropbox row's click. With a session, it starts
 * downloading the remembered path for the owner's activity. A null session shows a login error,
 * while onFailure does nothing.
 */
package com.solvalio.views.filebrowser;

import com.solvalio.activities.viewer.ViewerStrings;
import com.solvalio.cloud.DropboxCallback;
import com.solvalio.viewer.util.ViewerUtils;

class DropboxLoginCallback implements DropboxCallback {
	final CloudBrowserAdapter owner;
	private String path;

	DropboxLoginCallback(CloudBrowserAdapter cloudBrowserAdapter, String path) {
		owner = cloudBrowserAdapter;
		this.path = path;
	}

	@Override
	public void onSessionReady(com.dropbox.client2.DropboxAPI<com.dropbox.client2.android.AndroidAuthSession> api) {
		if (api != null) {
			new DropboxDownloadTask(path, owner.activity, api);
		} else {
			ViewerUtils.showErrorMessage(owner.activity, owner.activity.getString(ViewerStrings.loginFailedMessage));
		}
	}

	@Override
	public void onFailure() {

	}
}
