package com.solvalio.views.filebrowser;

import android.os.AsyncTask;
import android.os.Environment;

import com.solvalio.views.filebrowser.items.FileItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Recursively scans all device's files asynchronously
 */
class ScanTask extends AsyncTask<Void, List<FileItem>, Void> {
	final FileBrowserAdapter owner;
	
	/**
	 * A temporary container for the found files
	 */
	private List<FileItem> results;

	ScanTask(FileBrowserAdapter fileBrowserAdapter) {
		owner = fileBrowserAdapter;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// results is created in onPreExecute, which runs on the UI thread before this, so it is
		// not null here.
		owner.scanDirectory(results, Environment.getExternalStorageDirectory(), this);
		return null;
	}

	@Override
	protected void onPreExecute() {
		// Old items and the selection are cleared before the scan starts.
		owner.clearItems();

		// Force grid mode
		owner.activity.setGridMode(true);

		results = new ArrayList<FileItem>();
	}

	@Override
	protected void onPostExecute(Void result) {
	}
	
	public void publishResults(List<FileItem> newResults) {
		super.publishProgress(newResults);
	}

	@Override
	protected void onProgressUpdate(List<FileItem>... progress) {
		// Note: this method is executed on the UI thread
		
		owner.items.addAll(progress[0]);
		owner.notifyDataSetChanged();
	}
}
