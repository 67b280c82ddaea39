/*
 * Callback for a Dropbox session, started by NotesFileController.onDocumentSaved when the open
 * document is backed by Dropbox. A ready API starts an UploadTask for the controller; a null one
 * shows an error message instead.
 */
package com.solvalio.notes.actions;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.solvalio.cloud.DropboxCallback;
import com.solvalio.viewer.util.ViewerUtils;

class DropboxAuthListener implements DropboxCallback {

	final NotesFileController controller;

	DropboxAuthListener(NotesFileController controller)
    {
        this.controller = controller;
    }
	
	@Override
	public void onSessionReady(DropboxAPI<AndroidAuthSession> api) {
        if(api != null){
        	new UploadTask(controller, api).execute(new Void[0]);
        } else {
        	ViewerUtils.showMessage(controller.getActivity(), "Unable to upload to dropbox.");
        }
    }

	/**
	 * A failed authentication is not reported to the user here, and no upload starts.
	 */
	@Override
	public void onFailure() {
		
	}

}
