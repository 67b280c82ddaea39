/*
 * Turns a Drive open request into a download. When the connection yields a Drive service, a
 * DriveDownloadTask is built for the stored resource id, with the viewer activity passed in both
 * of its activity slots. A null service or a failure does nothing.
 */
package com.solvalio.activities.viewer;

import com.google.api.services.drive.Drive;
import com.solvalio.cloud.DriveCallback;
import com.solvalio.views.filebrowser.DriveDownloadTask;

class DriveOpenCallback implements DriveCallback {
	
	final ViewerActivity activity;
	String resourceId;
	
	public DriveOpenCallback(ViewerActivity activity, String resourceId) {
		this.activity = activity;
		this.resourceId = resourceId;
	}
	
	@Override
	public void onFailure() {

	}

	@Override
	public void onDriveReady(Drive drive) {
		if (drive != null) {
			new DriveDownloadTask(drive, resourceId, activity, activity);
		}
	}
}
