/*
 * Fetches a Drive file's metadata, streams its content into a new temp PDF and, on the main
 * thread, passes both to the CloudBrowser. Errors are caught in the background and sorted in
 * onPostExecute. A recoverable access error opens the account chooser with this task as callback,
 * and any other error is shown to the user.
 */
package com.solvalio.views.filebrowser;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.solvalio.activities.viewer.ViewerActivity;
import com.solvalio.activities.viewer.ViewerStrings;
import com.solvalio.cloud.DriveCallback;
import com.solvalio.cloud.DriveHelper;
import com.solvalio.viewer.util.ViewerUtils;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Copies a Drive file into a temp PDF and hands both to the callback. It starts itself. When the
 * user must first grant access, it asks (DriveHelper request 13) and then downloads again.
 */
public class DriveDownloadTask extends AsyncTask<Void, Void, File> implements DriveCallback {
	private final Drive drive;
	private final String fileId;
	private final Activity activity;
	private final CloudBrowser callback;
	private java.io.File localFile;
	private Exception error;

	public DriveDownloadTask(Drive drive, String fileId, Activity activity, CloudBrowser callback) {
		this.drive = drive;
		this.fileId = fileId;
		this.activity = activity;
		this.callback = callback;
		// Execution starts in the constructor, so creating the object is the whole call, and each
		// instance runs once.
		execute();
	}

	@Override
	protected File doInBackground(Void... params) {
		try {
			File driveFile = drive.files().get(fileId).execute();
			localFile = ViewerActivity.createTempPdf("drive");
			OutputStream out = new FileOutputStream(localFile);
			try {
				drive.files().get(fileId).executeMediaAndDownloadTo(out);
			} finally {
				// The stream is closed even when the download throws.
				out.close();
			}
			return driveFile;
		} catch (Exception e) {
			error = e;
			// A null result tells onPostExecute to look at error.
			return null;
		}
	}

	@Override
	protected void onPostExecute(File driveFile) {
		if (driveFile != null) {
			callback.onFileDownloaded(localFile, driveFile);
		} else if (error instanceof UserRecoverableAuthIOException) {
			DriveHelper.launchAccountChooser(activity, ((UserRecoverableAuthIOException) error).getIntent(), this);
		} else {
			ViewerUtils.showError(activity, error);
		}
	}

	@Override
	public void onDriveReady(Drive service) {
		if (service != null) {
			// An AsyncTask runs only once, so a fresh task retries with the new service and the
			// same file, activity and callback.
			new DriveDownloadTask(service, fileId, activity, callback);
		} else {
			onFailure();
		}
	}

	@Override
	public void onFailure() {
		ViewerUtils.showErrorMessage(activity, activity.getString(ViewerStrings.loginFailedMessage));
	}
}
