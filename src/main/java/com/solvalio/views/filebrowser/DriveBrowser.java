/*
 * Lists Drive folders as a file list. folderIds and folderTitles form two stacks of equal length,
 * with the root first and the listed folder last. Opening a folder pushes onto both stacks, while
 * going up or picking a path tab pops them, and each change lists the top folder in a background
 * ListTask. A listing keeps folders and PDFs sorted by name and republishes one path tab per stack
 * entry. A chosen PDF is downloaded by DriveDownloadTask; on success the stack is saved to
 * settings before the result goes back to the activity.
 */
package com.solvalio.views.filebrowser;

import android.os.AsyncTask;

import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.solvalio.activities.viewer.FileBrowserActivity;
import com.solvalio.activities.viewer.ViewerStrings;
import com.solvalio.cloud.DriveCallback;
import com.solvalio.cloud.DriveHelper;
import com.solvalio.settings.ViewerSettings;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.views.filebrowser.items.DriveFileItem;
import com.solvalio.views.filebrowser.items.DriveItem;
import com.solvalio.views.filebrowser.items.FileItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Browses the Drive folders and opens a chosen PDF through DriveDownloadTask. folderIds and
 * folderTitles hold the path from the root; the last entry is the shown folder.
 */
public class DriveBrowser extends FileListAdapter implements CloudBrowser, DriveCallback {
	protected Drive drive;
	protected List<String> folderIds = new ArrayList<String>();
	protected List<String> folderTitles = new ArrayList<String>();

	public DriveBrowser(FileBrowserActivity activity, Drive drive) {
		super(activity);
		this.drive = drive;

		// The last folder is restored when its ids and titles still pair up.
		if (!ViewerUtils.isEmpty(ViewerSettings.lastDriveDirIds) && !ViewerUtils.isEmpty(ViewerSettings.lastDriveDir)) {
			folderIds.addAll(Arrays.asList(ViewerSettings.lastDriveDirIds.split("/")));
			folderTitles.addAll(Arrays.asList(ViewerSettings.lastDriveDir.split("/")));
		}
		// An empty or mismatched restore starts again at the Drive root, titled with the Drive
		// section's name.
		if (folderIds.isEmpty() || folderIds.size() != folderTitles.size()) {
			folderIds.clear();
			folderTitles.clear();
			folderIds.add("root");
			folderTitles.add(BrowseMode.Drive.name());
		}
		// Listing starts at once, so the Drive passed in must already be usable.
		loadFolder();
	}

	protected String buildDrivePath(String id, String title) {
		return DrivePaths.toPath(id, title);
	}

	/**
	 * Remembers the shown folder, so the next Drive listing starts there.
	 */
	protected void prepareDownload() {
		ViewerSettings.lastDriveDirIds = join(folderIds);
		ViewerSettings.lastDriveDir = join(folderTitles);
	}

	/**
	 * Joins with single slashes and no leading one: ["root", "a"] gives "root/a", and an empty
	 * list gives an empty string.
	 */
	private static String join(List<String> parts) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			sb.append(sb.length() > 0 ? "/" : "").append(part);
		}
		return sb.toString();
	}

	private void loadFolder() {
		// The folder listed is always the top of the stack.
		new ListTask(this, folderIds.get(folderIds.size() - 1)).execute();
	}

	private void showUpTo(int index) {
		// Trims both stacks to index + 1 entries: with 4 entries and index 1, two are removed and
		// folder 1 is listed.
		while (folderIds.size() > index + 1) {
			folderIds.remove(folderIds.size() - 1);
			folderTitles.remove(folderTitles.size() - 1);
		}
		loadFolder();
	}

	void showFiles(List<File> files) {
		clearItems();
		for (File file : files) {
			// Keeps folders, files of the PDF mime type and titles ending in .pdf in any case;
			// everything else is dropped.
			if (DriveItem.FOLDER_TYPE.equals(file.getMimeType()) || DriveHelper.pdfMimeType.equals(file.getMimeType())
					|| file.getTitle().toLowerCase().endsWith(".pdf")) {
				items.add(new DriveItem(file));
			}
		}
		Collections.sort(items, new NameComparator());
		notifyDataSetChanged();

		List<FileItem> tabs = new ArrayList<FileItem>();
		for (int i = 0; i < folderIds.size(); i++) {
			// One tab per stack entry, in order from the root.
			tabs.add(new DriveItem(DrivePaths.toPath(folderIds.get(i), folderTitles.get(i))));
		}
		activity.populateTabs(tabs);
	}

	@Override
	public void onItemClick(int position) {
		DriveItem item = (DriveItem) items.get(position);
		if (item.isFolder()) {
			folderIds.add(item.getDriveId());
			folderTitles.add(item.getName());
			loadFolder();
		} else {
			// The task starts itself in its constructor, and this browser is its callback.
			new DriveDownloadTask(drive, item.getDriveId(), activity, this);
		}
	}

	@Override
	public void onFileDownloaded(java.io.File localFile, File driveFile) {
		// The stack is saved first so that the next DriveBrowser opens in this folder.
		prepareDownload();
		activity.returnResult(localFile.getPath(), buildDrivePath(driveFile.getId(), driveFile.getTitle()), new DriveFileItem(driveFile));
	}

	/**
	 * The user granted access (DriveHelper request 13): the folder is listed again. A null service
	 * (access refused) is a failure.
	 */
	@Override
	public void onDriveReady(Drive service) {
		if (service != null) {
			drive = service;
			loadFolder();
		} else {
			onFailure();
		}
	}

	@Override
	public void onFailure() {
		ViewerUtils.showErrorMessage(activity, activity.getString(ViewerStrings.loginFailedMessage));
	}

	@Override
	public void goUp() {
		if (folderIds.size() > 1) {
			// With 3 entries this keeps 2; at the root nothing happens.
			showUpTo(folderIds.size() - 2);
		}
	}

	@Override
	public void onItemSelected(FileItem item) {
		// The tab's Drive id is looked up in the stack; an id that is not found leaves the view as
		// it is.
		int index = folderIds.indexOf(((DriveItem) item).getDriveId());
		if (index >= 0) {
			showUpTo(index);
		}
	}

	@Override
	public void onRefresh() {
		loadFolder();
	}

	@Override
	public void reloadFolder() {
		loadFolder();
	}

	@Override
	public void goHome() {
		// Keeps only the root entry and lists it.
		showUpTo(0);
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

	private static class ListTask extends AsyncTask<Void, Void, List<File>> {
		private final DriveBrowser owner;
		private final String folderId;
		/**
		 * Written on the background thread and read in onPostExecute, which uses it to tell an
		 * access error from other failures.
		 */
		private Exception error;

		ListTask(DriveBrowser owner, String folderId) {
			this.owner = owner;
			this.folderId = folderId;
		}

		@Override
		protected List<File> doInBackground(Void... params) {
			try {
				// Asks for the folder's children that are not trashed; a null item list becomes an
				// empty one, so an empty folder shows no rows.
				List<File> files = owner.drive.files().list().setQ("'" + folderId + "' in parents and trashed = false").execute().getItems();
				return files != null ? files : new ArrayList<File>();
			} catch (Exception e) {
				error = e;
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<File> files) {
			if (files != null) {
				owner.showFiles(files);
			} else if (error instanceof UserRecoverableAuthIOException) {
				// The account chooser gets this browser as its callback, so onDriveReady lists the
				// folder again with the new service.
				DriveHelper.launchAccountChooser(owner.activity, ((UserRecoverableAuthIOException) error).getIntent(), owner);
			} else {
				ViewerUtils.showError(owner.activity, error);
			}
		}
	}
}
