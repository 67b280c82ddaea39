package com.solvalio.notes.actions;

import android.os.AsyncTask;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.solvalio.android.pdf.source.DropboxDocumentSource;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.views.filebrowser.items.DropboxFileItem;

import java.io.FileInputStream;

// start uploading file to dropbox
class UploadTask extends AsyncTask<Void, Void, Void> {
	
	// file controller parent
	final NotesFileController host;

	// uploads to dropbox
	private DropboxAPI<AndroidAuthSession> dropboxApi;

	// stores the thrown exception if any
	private Exception error;

	UploadTask(NotesFileController host, DropboxAPI<AndroidAuthSession> dropboxApi) {
		this.host = host;
		this.dropboxApi = dropboxApi;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			// The length is read before the stream opens and is passed to putFile, so it must
			// match the bytes the stream delivers.
			long length = host.getPendingDocument().getFile().length();
			String displayName = host.getPendingDocument().getSource().getName();
			FileInputStream fis = new FileInputStream(host.getPendingDocument().getFile());

			// This cast assumes a Dropbox source; any other source throws, and the exception is
			// caught and shown like any upload failure.
			DropboxFileItem item = ((DropboxDocumentSource) host.getPendingDocument().getSource()).getItem();
			DropboxUploadListener progressListener = new DropboxUploadListener(host.getActivity(), displayName);
			// The item's stored revision is sent as the parent revision of the uploaded file.
			DropboxAPI.Entry entry = dropboxApi.putFile(item.getPath(), fis, length, item.getRevision(), progressListener);
			
			// notify user upload complete
			progressListener.notifyDropboxComplete();

			// after the file is updated, set the item revision to the new version
			((DropboxDocumentSource) host.getPendingDocument().getSource()).setItem(new DropboxFileItem(entry));

		} catch (Exception e) {
			// store the exception
			error = e;
		}
		// Failures are kept in a field and reported in onPostExecute, which AsyncTask runs on the
		// UI thread.
		return null;
	}

	protected void onPostExecute(Void result) {
		if (error != null) {
			// show the error
			ViewerUtils.showError(host.getActivity(), error);
		}
	}
}
