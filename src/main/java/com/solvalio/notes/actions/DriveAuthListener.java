/*
 * Callback for a Google Drive connection. It is started from NotesFileController.onDocumentSaved
 * and also by DriveUploadTask after an account prompt. A ready client starts a new
 * DriveUploadTask; a null client shows an error message instead.
 */
package com.solvalio.notes.actions;

import com.google.api.services.drive.Drive;
import com.solvalio.cloud.DriveCallback;
import com.solvalio.viewer.util.ViewerUtils;

class DriveAuthListener implements DriveCallback {

	final NotesFileController controller;

	DriveAuthListener(NotesFileController controller)
    {
        this.controller = controller;
    }
	
	@Override
	public void onDriveReady(Drive drive) {
        if(drive != null){
        	new DriveUploadTask(controller, drive).execute(new Void[0]);
        } else {
        	ViewerUtils.showMessage(controller.getActivity(), "Unable to upload to drive.");
        }
    }

	/**
	 * A failed connection is not reported to the user here, and no upload starts.
	 */
	@Override
	public void onFailure() {
		
	}

}
