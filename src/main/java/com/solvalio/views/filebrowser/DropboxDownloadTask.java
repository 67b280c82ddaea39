/*
 * Downloads one Dropbox file in the background into a new temporary PDF. When it finishes, it
 * hands the local copy, the prefixed Dropbox path and a DropboxFileItem to the browser activity.
 * The constructor starts the task, so callers only create it.
 */
package com.solvalio.views.filebrowser;

import android.os.AsyncTask;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.solvalio.activities.viewer.FileBrowserActivity;
import com.solvalio.activities.viewer.ViewerActivity;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.views.filebrowser.items.DropboxFileItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Copies a Dropbox file into a temp PDF and returns it as the browser's result. The path may carry
 * the "dropbox:" prefix of the recent list. It starts itself.
 */
public class DropboxDownloadTask extends AsyncTask<Void, Void, DropboxAPI.Entry> {
	private final String path;
	private final FileBrowserActivity activity;
	private final DropboxAPI<AndroidAuthSession> api;
	private File localFile;
	private Exception error;

	public DropboxDownloadTask(String path, FileBrowserActivity activity, DropboxAPI<AndroidAuthSession> api) {
		// The prefix is stripped so the API gets a bare Dropbox path, and it is added back when
		// the result is returned.
		this.path = path.startsWith(FileBrowserActivity.dropboxPrefix) ? path.substring(FileBrowserActivity.dropboxPrefix.length()) : path;
		this.activity = activity;
		this.api = api;
		execute();
	}

	@Override
	protected DropboxAPI.Entry doInBackground(Void... params) {
		try {
			localFile = ViewerActivity.createTempPdf("dropbox");
			OutputStream out = new FileOutputStream(localFile);
			try {
				return api.getFile(path, null, out, null).getMetadata();
			} finally {
				// The stream is closed whether or not the download fails, before the catch below
				// records the error.
				out.close();
			}
		} catch (Exception e) {
			error = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(DropboxAPI.Entry entry) {
		if (entry != null) {
			// A non-null entry means getFile returned, and localFile was set before the download
			// began.
			activity.returnResult(localFile.getPath(), FileBrowserActivity.dropboxPrefix + path, new DropboxFileItem(entry));
		} else {
			ViewerUtils.showError(activity, error);
		}
	}
}
