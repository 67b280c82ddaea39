/*
 * Background upload of the controller's saved local PDF to Google Drive, with the outcome reported
 * as notifications. doInBackground hands off to upload, which runs off the main thread and records
 * any exception in error instead of throwing it. onPostExecute hands off to reportResult on the
 * main thread, which reads error to pick the outcome. The document's file IO must be a
 * DriveFileIO; otherwise the cast throws, and that exception is also kept in error.
 */
package com.solvalio.notes.actions;

import android.os.AsyncTask;

import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.ParentReference;
import com.solvalio.activities.notes.NotesActivity;
import com.solvalio.activities.notes.NotesStringIds;
import com.solvalio.android.pdf.io.DriveFileIO;
import com.solvalio.cloud.DriveHelper;
import com.solvalio.notes.views.save.items.NewDriveFileItem;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.views.filebrowser.items.DriveFileItem;

import java.util.Arrays;

class DriveUploadTask extends AsyncTask {

	/**
	 * Drive client supplied by DriveAuthListener, used for every files() call in upload.
	 */
	private Drive drive;
	final NotesFileController controller;
	/**
	 * Written by upload on the background thread and read by reportResult afterwards; it stays
	 * null when every call succeeds.
	 */
	private Exception error;

	DriveUploadTask(NotesFileController controller, Drive drive)
    {
        this.controller = controller;
        this.drive = drive;
    }
	
    /**
     * A NewDriveFileItem is inserted as a PDF into its folder. Any other item has its existing
     * metadata fetched and its content updated.
     */
    protected Void upload(Void... aVoid)
    {
        try {
        	NotesActivity.showIndeterminateNotification(controller.getActivity().getString(NotesStringIds.uploading) + " - Drive", controller.getDocumentInfo().getFileIO().getFileName(), controller.getActivity());
        	DriveFileItem item = ((DriveFileIO)controller.getDocumentInfo().getFileIO()).getItem();
        	// The body is read from the document's local file, the copy that the save wrote before
        	// this task started.
        	FileContent mediaContent = new FileContent(DriveHelper.pdfMimeType, controller.getDocumentInfo().getFile());
        	File file;
        	if(item instanceof NewDriveFileItem) {
        		File body = new File();
            	body.setTitle(controller.getDocumentInfo().getFileIO().getFileName());
            	body.setMimeType(DriveHelper.pdfMimeType);
            	ParentReference parent = new ParentReference().setId(((NewDriveFileItem)item).getParentId());
            	body.setParents(Arrays.asList(new ParentReference[] {parent}));
            	
        		file = drive.files().insert(body, mediaContent).execute();
        	} else {
        		// The file's current metadata is fetched and sent back unchanged with the new
        		// content, so its title and parents on Drive are kept.
        		file = drive.files().get(item.getId()).execute();
        		file = drive.files().update(file.getId(), file, mediaContent).execute();
        		
        	}
        	
        	// The returned file replaces the item, so a NewDriveFileItem becomes a plain
        	// DriveFileItem and a later save takes the update branch instead of inserting again.
        	if(file != null) {
        		((DriveFileIO)controller.getDocumentInfo().getFileIO()).setItem(new DriveFileItem(file));
        	}
        } catch (Exception ex) {
            error = ex;
        }
        // The result is always null; success or failure travels in error.
        return null;
    }

    protected void reportResult(Void aVoid) {
    	// Access not granted yet: the user is asked (request 13), and the upload runs again after.
    	if(error instanceof UserRecoverableAuthIOException) {
    		DriveHelper.launchAccountChooser(controller.getActivity(), ((UserRecoverableAuthIOException) error).getIntent(), new DriveAuthListener(controller));
    	} else if(error != null) {
    		ViewerUtils.showException(controller.getActivity(), error);
    		NotesActivity.showNotification(controller.getActivity().getString(NotesStringIds.uploadFailed) + " - Drive", controller.getDocumentInfo().getFileIO().getFileName(),  controller.getActivity());
    	} else {
    		NotesActivity.showNotification(controller.getActivity().getString(NotesStringIds.uploadComplete) + " - Drive", controller.getDocumentInfo().getFileIO().getFileName(),  controller.getActivity());
    	}
    	
    }
    
    @Override
    protected Object doInBackground(Object aobj[])
    {
        // The task is started with new Void[0], and a Void[] passed to the raw Object... parameter
        // arrives as that array, so this cast holds.
        return upload((Void[])aobj);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        // obj is always the null returned by upload, so the cast cannot fail.
        reportResult((Void)obj);
    }
}
