/*
 * Shared base for browsers whose rows come from a stored list of paths rather than from a folder
 * on disk. The constructor calls reloadFolder, so a subclass's getSourcePaths runs before that
 * subclass's own constructor body. A reload rebuilds the items from the source list and drops
 * local paths that no longer exist. It then switches the activity to grid mode and refreshes.
 * onRefresh asks for confirmation, then empties the source list itself as well as the displayed
 * rows. Folder navigation does nothing here.
 */
package com.solvalio.views.filebrowser;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvalio.activities.viewer.FileBrowserActivity;
import com.solvalio.activities.viewer.ViewerDrawables;
import com.solvalio.activities.viewer.ViewerIds;
import com.solvalio.activities.viewer.ViewerLayoutIds;
import com.solvalio.activities.viewer.ViewerStrings;
import com.solvalio.views.filebrowser.items.DropboxItem;
import com.solvalio.views.filebrowser.items.DriveItem;
import com.solvalio.views.filebrowser.items.FileItem;
import com.solvalio.views.filebrowser.items.LocalFileItem;

import java.io.File;
import java.util.Vector;

public abstract class CloudBrowserBase extends FileBrowserOperations {

	public CloudBrowserBase(FileBrowserActivity fileBrowser) {
		super(fileBrowser);
		reloadFolder();
	}

	protected abstract Vector<String> getSourcePaths();

	protected abstract int getEmptyTextResId();

	@Override
	protected int getRowLayoutRes() {
		return ViewerLayoutIds.rowLayout;
	}

	@Override
	protected void bindFavorite(Object itemObject, View view, int position) {
		// Only local files get a favorite button; other rows hide it if the layout has one.
		if (!(itemObject instanceof LocalFileItem)) {
			ImageView favoriteView = (ImageView) view.findViewById(ViewerIds.favoriteButton);
			if (favoriteView != null) {
				favoriteView.setVisibility(View.GONE);
			}
		} else {
			super.bindFavorite(itemObject, view, position);
		}
	}

	/**
	 * Load the items from the source paths
	 */
	protected void loadItems() {
		// clearItems also empties the selection and refreshes the activity before the list is
		// rebuilt.
		clearItems();
		
		Vector<String> sourcePaths = getSourcePaths();
		// Stale paths are collected and removed after the loop, because removing from the Vector
		// inside its own for-each loop would throw ConcurrentModificationException.
		Vector<String> pathsToRemove = new Vector<String>();
		
		if (sourcePaths.size() > 0) {
			for (String path : sourcePaths) {
				File file = new File(path);
				// Cloud prefixes must be tested before file.exists(). Such paths are not on disk,
				// so they would otherwise be treated as missing and pruned.
				if (isDropboxPath(file.getPath())) {
					items.add(new DropboxItem(file.getPath()));
				} else if (isDrivePath(file.getPath())) {
					items.add(new DriveItem(file.getPath()));
				} else if (file.exists()) {
					items.add(new LocalFileItem(file));
				} else {
					// The file doesn't exist anymore. Remove it from the list
					pathsToRemove.add(path);
				}
			}
		}

		for (String pathToRemove : pathsToRemove) {
			// This removes entries from the very list getSourcePaths returned, not from a copy. A
			// path that appears twice was also collected twice, so both copies go.
			sourcePaths.remove(pathToRemove);
		}
	}

	/**
	 * Switch to grid mode and refresh the list
	 */
	protected void notifyChanged() {
		activity.setGridMode(true);
		notifyDataSetChanged();
	}

	protected void clearAndReload() {
		// The source list itself is emptied. notifyDataSetChanged is still needed because
		// clearItems only refreshes the activity.
		getSourcePaths().clear();
		clearItems();
		notifyDataSetChanged();
	}

	@Override
	protected void bindFileRow(Object itemObject, View view, int position) {
		FileItem fileItem = (FileItem) itemObject;

		((ImageView) view.findViewById(ViewerIds.iconView)).setImageResource(fileIconRes);

		String title = fileItem.getName();

		// Only local items have a size and date to show.
		if (itemObject instanceof LocalFileItem) {
			String size = formatSize(fileItem.getSize());
			((TextView) view.findViewById(ViewerIds.detailText)).setText(size + ", " + fileItem.getDate());
		} else {
			// A reused row must not keep another file's size and date.
			((TextView) view.findViewById(ViewerIds.detailText)).setText("");
		}

		((TextView) view.findViewById(ViewerIds.nameText)).setText(title);
	}


	protected boolean isDropboxPath(String path) {
		return path.startsWith(FileBrowserActivity.dropboxPrefix);
	}

	protected boolean isDrivePath(String path) {
		return path.startsWith(FileBrowserActivity.drivePrefix);
	}

	/**
	 * Open the specified file or folder
	 * 
	 * @param path
	 */
	@Override
	protected void openPath(String path) {
		// Nothing to do
	}

	@Override
	public void goUp() {

	}

	@Override
	public void reloadFolder() {
		reload();
	}

	protected void reload() {
		loadItems();
		notifyChanged();
	}

	@Override
	public void onRefresh() {
		// Ask for confirmation before clearing the list
		String message = activity.getString(getEmptyTextResId());

		// The positive button clears the list and the rows. The negative button, and a touch
		// outside the dialog, only close it.
		Dialog messageDialog = new AlertDialog.Builder(activity)
				.setIcon(ViewerDrawables.alertIcon)
				.setMessage(message)
				.setPositiveButton(activity.getString(ViewerStrings.positiveLabel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						clearAndReload();
					}
				}).setNegativeButton(activity.getString(android.R.string.no), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();

		messageDialog.show();
		messageDialog.setCanceledOnTouchOutside(true);
	}

}
