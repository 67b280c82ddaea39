/*
 * Shows one Dropbox folder at a time in the file list. Every navigation call ends in openFolder,
 * which starts a ListTask to fetch the folder's metadata off the main thread; its onPostExecute
 * hands the result to showFolder. showFolder replaces currentDir and the rows, keeping only
 * folders and PDFs, sorts them, and rebuilds the path tabs. A chosen file goes to
 * DropboxDownloadTask. currentDir stays null until the first listing arrives, so goUp and
 * reloadFolder check it.
 */
package com.solvalio.views.filebrowser;

import android.os.AsyncTask;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.solvalio.activities.viewer.FileBrowserActivity;
import com.solvalio.settings.ViewerSettings;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.views.filebrowser.items.DropboxItem;
import com.solvalio.views.filebrowser.items.FileItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Browses the Dropbox folders and opens a chosen PDF through DropboxDownloadTask. Listing runs in
 * the background; the path tabs follow the shown folder.
 */
public class DropboxBrowser extends FileListAdapter {
	protected DropboxAPI<AndroidAuthSession> api;
	protected DropboxAPI.Entry currentDir;

	public DropboxBrowser(FileBrowserActivity activity, DropboxAPI<AndroidAuthSession> api) {
		super(activity);
		this.api = api;
		// Starts at the last remembered folder, or at the root when none is saved; the rows appear
		// only when the task completes.
		openFolder(ViewerUtils.isEmpty(ViewerSettings.lastDropboxDir) ? "/" : ViewerSettings.lastDropboxDir);
	}

	protected void openFolder(String path) {
		new ListTask(this, path).execute();
	}

	protected String buildDropboxPath(String path) {
		return FileBrowserActivity.dropboxPrefix + path;
	}

	void showFolder(DropboxAPI.Entry dir) {
		currentDir = dir;
		clearItems();
		for (DropboxAPI.Entry entry : dir.contents) {
			// Deleted entries are skipped, and files are kept only when the path ends in .pdf in
			// any case, so Report.PDF is listed.
			if (!entry.isDeleted && (entry.isDir || entry.path.toLowerCase().endsWith(".pdf"))) {
				items.add(new DropboxItem(entry));
			}
		}
		Collections.sort(items, new NameComparator());
		notifyDataSetChanged();

		// The tabs go root first, e.g. /a/b gives /, /a, /a/b.
		List<FileItem> tabs = new ArrayList<FileItem>();
		String path = dir.path;
		// Adding at index 0 reverses the walk; for /a the cut leaves the empty string, which ends
		// the loop before the root tab is added.
		while (path.length() > 1) {
			tabs.add(0, new DropboxItem(path));
			path = path.substring(0, path.lastIndexOf('/'));
		}
		tabs.add(0, new DropboxItem("/"));
		activity.populateTabs(tabs);
	}

	@Override
	public void onItemClick(int position) {
		FileItem item = items.get(position);
		if (item.isFolder()) {
			openFolder(item.getPath());
		} else {
			new DropboxDownloadTask(item.getPath(), activity, api);
		}
	}

	@Override
	public void goUp() {
		if (currentDir != null && currentDir.path.length() > 1) {
			String parent = currentDir.path.substring(0, currentDir.path.lastIndexOf('/'));
			// The parent of a top folder such as /a is the empty string, which is turned into the
			// root.
			openFolder(parent.length() == 0 ? "/" : parent);
		}
	}

	@Override
	public void onItemSelected(FileItem item) {
		openFolder(item.getPath());
	}

	@Override
	public void onRefresh() {
		reloadFolder();
	}

	@Override
	public void reloadFolder() {
		openFolder(currentDir != null ? currentDir.path : "/");
	}

	@Override
	public void goHome() {
		openFolder("/");
	}

	@Override
	public void confirmDelete() {
	}

	@Override
	public void promptRename() {
	}

	@Override
	protected boolean isDetailed() {
		return false;
	}

	private static class ListTask extends AsyncTask<Void, Void, DropboxAPI.Entry> {
		private final DropboxBrowser owner;
		private final String path;
		private Exception error;

		ListTask(DropboxBrowser owner, String path) {
			this.owner = owner;
			this.path = path;
		}

		@Override
		protected DropboxAPI.Entry doInBackground(Void... params) {
			try {
				// Fetches the folder with its contents listed, since showFolder reads
				// dir.contents; any failure is kept for the error message shown on the main
				// thread.
				return owner.api.metadata(path, 0, null, true, null);
			} catch (Exception e) {
				error = e;
				return null;
			}
		}

		@Override
		protected void onPostExecute(DropboxAPI.Entry dir) {
			if (dir != null) {
				owner.showFolder(dir);
			} else {
				ViewerUtils.showError(owner.activity, error);
			}
		}
	}
}
