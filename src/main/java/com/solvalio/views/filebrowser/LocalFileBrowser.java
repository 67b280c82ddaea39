package com.solvalio.views.filebrowser;

import com.solvalio.activities.viewer.FileBrowserActivity;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.views.filebrowser.items.FileItem;
import com.solvalio.views.filebrowser.items.LocalFileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A simplified file browser which doesn't use async task to scan the file system
 *
 */
public class LocalFileBrowser extends FileBrowserOperations {
	private File currentDir;

	public LocalFileBrowser(FileBrowserActivity fileBrowser, String path) {
		super(fileBrowser);
		
		// Order of choice: the given path if it exists, then the default directory, then new
		// File("").
		File toDisplay = null;
		
		if (!ViewerUtils.isEmpty(path)) {
			File pathFile = new File(path);
			if (pathFile.exists()) {
				toDisplay = pathFile;
			}
		}
		
		if (toDisplay == null) {
			// Fall back to the default directory
			toDisplay = ViewerUtils.getDefaultDirectory();
			if (!toDisplay.exists()) {
				toDisplay = new File("");
			}
		}
		
		setDirectory(toDisplay);
	}

	/**
	 * Display the contents of the provided folder
	 * @param dir
	 */
	private void setDirectory(File dir) {
		// The same directory is not listed again; reloadFolder clears currentDir to get past this.
		if (currentDir != null && currentDir.equals(dir)) {
			// If we are already displaying this directory, then no need to update the UI
			return;
		}
		
		currentDir = dir;
		// Clearing also drops the selection.
		clearItems();
		
		// Note: this list of files is not found using an AsyncTask
		File[] files = currentDir.listFiles();
		
		// Unreadable folders give null; the list stays empty but the path tabs are still rebuilt.
		if (files != null) {
			// Now go through the files in this directory
			for (File file : files) {
				if (file.isDirectory()) {
					// Ignore directories whose name starts with period
					if (!file.getName().startsWith(".")) {
						items.add(new LocalFileItem(file));
					}
				} else {
					if (file.getName().toLowerCase().endsWith(".pdf")) {
						items.add(new LocalFileItem(file));
					}
				}
			}
			
			// Sort the directory
			Collections.sort(items, new NameComparator());
		}
		
		activity.getFileListView().resetScrollPosition(true);
		notifyDataSetChanged();
		
		// Update the path
		List<FileItem> tabs = new ArrayList<FileItem>();
		
		// The tabs go root first, e.g. /a/b gives /, /a, /a/b.
		File navigateDir = currentDir;
		while (navigateDir != null) {
			tabs.add(0, new LocalFileItem(navigateDir));
			navigateDir = navigateDir.getParentFile();
		}

		activity.populateTabs(tabs);
	}

	/**
	 * Open the specified file/folder
	 * @param path
	 */
	@Override
	protected void openPath(String path) {
		if (!path.equals(currentDir.getPath())) {
			setDirectory(new File(path));
		}
	}

	@Override
	public void goUp() {
		// Go to the parent directory
		File parentDir = currentDir.getParentFile();
		// At the root getParentFile is null, so going up does nothing.
		if (parentDir != null && parentDir.exists()) {
			setDirectory(parentDir);
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void reloadFolder() {
		// Force the current directory to be listed again
		File dir = currentDir;
		currentDir = null;
		setDirectory(dir);
	}
	
	@Override
	public File getCurrentDirectory() {
		return currentDir;
	}
}
