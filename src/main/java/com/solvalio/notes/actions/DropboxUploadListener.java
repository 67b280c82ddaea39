/*
 * Turns Dropbox upload progress into notifications. Building the listener already posts a progress
 * notification at 0 percent. onProgress updates the percentage while bytes remain and switches to
 * the completion notification once amtFinished reaches total.
 */
package com.solvalio.notes.actions;

import android.app.Activity;

import com.dropbox.client2.ProgressListener;
import com.solvalio.activities.notes.NotesActivity;
import com.solvalio.activities.notes.NotesStringIds;

public class DropboxUploadListener extends ProgressListener {
	private Activity activity;
	private String fileName;
	
	public DropboxUploadListener(Activity activity, String fileName) {
		this.activity = activity;
		this.fileName = fileName;
		NotesActivity.showProgressNotification(this.activity.getString(NotesStringIds.uploading) + " - Dropbox", this.fileName, 0, this.activity);
	}
	
	@Override
	public void onProgress(long amtFinished, long total) {
		// When total is 0 and nothing is sent, the else branch runs, so the division below never
		// sees a zero total.
		if (amtFinished < total) {
			// The percentage is computed in long before conversion. For example, 250 of 1000 bytes
			// gives 25000 / 1000 = 25.0, shown as 25.
			NotesActivity.showProgressNotification(activity.getString(NotesStringIds.uploading) + " - Dropbox", fileName, (int)((double)(100 * amtFinished) / (double)total), activity);
		} else {
			showDropboxSuccess();
		}
	}
	
	private void showDropboxSuccess() {
		NotesActivity.showNotification(activity.getString(NotesStringIds.uploadComplete) + " - Dropbox", fileName, activity);
	}

	/**
	 * Public way to post the same completion notification that onProgress posts when the upload
	 * reaches its total.
	 */
	public void notifyDropboxComplete() {
		NotesActivity.showNotification(activity.getString(NotesStringIds.uploadComplete) + " - Dropbox", fileName, activity);
	}
}
