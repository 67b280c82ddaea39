/*
 * Lists recently opened files, taken from the recent-files setting, and opens them whether they
 * are local or on Dropbox or Google Drive. The base class turns each stored path into a row item.
 * A click on a cloud item first signs in through the matching helper, and the login callback
 * starts the download. A finished Drive download comes back through onFileDownloaded, which hands
 * it to the activity.
 */
package com.solvalio.views.filebrowser;

import android.view.View;
import android.widget.ImageView;

import com.solvalio.activities.viewer.FileBrowserActivity;
import com.solvalio.activities.viewer.ViewerDrawables;
import com.solvalio.activities.viewer.ViewerIds;
import com.solvalio.activities.viewer.ViewerStrings;
import com.solvalio.settings.ViewerSettings;
import com.solvalio.cloud.DriveHelper;
import com.solvalio.cloud.DropboxHelper;
import com.solvalio.views.filebrowser.items.DriveFileItem;
import com.solvalio.views.filebrowser.items.DriveItem;
import com.solvalio.views.filebrowser.items.DropboxItem;
import com.solvalio.views.filebrowser.items.FileItem;

import java.io.File;
import java.util.Vector;

public class CloudBrowserAdapter extends CloudBrowserBase implements CloudBrowser {

	public CloudBrowserAdapter(FileBrowserActivity fileBrowser) {
		super(fileBrowser);
	}

	@Override
	public void onItemClick(int position) {
		// Dropbox and Drive rows need a session before a file can be fetched, so they go through a
		// login first; local rows use the inherited click handling.
		FileItem fileItem = items.get(position);

		if (fileItem instanceof DropboxItem) {
			DropboxHelper.authenticate(activity, new DropboxLoginCallback(this, fileItem.getPath()));
		} else if (fileItem instanceof DriveItem) {
			DriveHelper.connect(activity, new DriveLoginCallback(this, ((DriveItem) fileItem).getDriveId()));
		} else {
			super.onItemClick(position);
		}
	}

	@Override
	public void onFileDownloaded(File localFile, com.google.api.services.drive.model.File driveFile) {
		// The activity gets three things: the path of the downloaded local copy, a path that
		// DrivePaths builds from the Drive file's id and title, and a new item that wraps the
		// Drive file.
		activity.returnResult(localFile.getPath(),
				DrivePaths.toPath(driveFile.getId(), driveFile.getTitle()),
				new DriveFileItem(driveFile));
	}

	@Override
	protected void bindFileRow(Object itemObject, View view, int position) {
		// The base binding sets the generic file icon. The branch below replaces it for cloud
		// items and sets it again for the rest, so a recycled row never keeps a cloud icon.
		super.bindFileRow(itemObject, view, position);

		FileItem fileItem = (FileItem) itemObject;

		// Use an application specific icon
		if (fileItem instanceof DriveItem || fileItem instanceof DropboxItem) {
			((ImageView) view.findViewById(ViewerIds.iconView)).setImageResource(ViewerDrawables.cloudIcon);
		} else {
			((ImageView) view.findViewById(ViewerIds.iconView)).setImageResource(fileIconRes);
		}
	}

	@Override
	protected Vector<String> getSourcePaths() {
		return ViewerSettings.getRecentFiles();
	}

	/**
	 * This text is the confirmation message that onRefresh shows before the recent list is
	 * emptied.
	 */
	@Override
	protected int getEmptyTextResId() {
		return ViewerStrings.clearListMessage;
	}
}
