/*
 * Receives the result of the Drive connection started by a Drive row's click. With a service, it
 * starts downloading the remembered Drive id, and the owner gets the file in onFileDownloaded. A
 * null service shows a login error.
 */
package com.solvalio.views.filebrowser;

import com.google.api.services.drive.Drive;
import com.solvalio.activities.viewer.ViewerStrings;
import com.solvalio.cloud.DriveCallback;
import com.solvalio.viewer.util.ViewerUtils;

class DriveLoginCallback implements DriveCallback {
	final CloudBrowserAdapter owner;
	private String driveId;

	DriveLoginCallback(CloudBrowserAdapter cloudBrowserAdapter, String driveId) {
		owner = cloudBrowserAdapter;
		this.driveId = driveId;
	}

	@Override
	public void onFailure() {

	}

	@Override
	public void onDriveReady(Drive service) {
		if (service == null) {
			ViewerUtils.showErrorMessage(owner.activity, owner.activity.getString(ViewerStrings.loginFailedMessage));
		} else {
			new DriveDownloadTask(service, driveId, owner.activity, owner);
		}
	}
}
