package com.solvalio.views.filebrowser;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvalio.activities.viewer.FileBrowserActivity;
import com.solvalio.activities.viewer.ViewerIds;
import com.solvalio.activities.viewer.ViewerLayoutIds;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.views.filebrowser.items.FileItem;
import com.solvalio.views.filebrowser.items.LocalFileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An adapter to display all PDF files on the device's external storage
 */
public class FileBrowserAdapter extends FileBrowserOperations {

	/**
	 * The running scan is kept so that a new folder request can cancel it.
	 */
	ScanTask scanTask;

	public FileBrowserAdapter(FileBrowserActivity fileBrowser) {
		super(fileBrowser);
		// The first scan starts during construction.
		reloadFolder();
	}

	/**
	 * Scan the device's file system recursively at the specified directory
	 * 
	 * @param directory
	 *            The file/directory to be scanned
	 */
	void scanDirectory(List<FileItem> tempItems, File directory, ScanTask task) {
		if (directory == null) {
			return;
		}

		// Will contain all directories at this level
		List<File> folders = new ArrayList<File>();

		List<FileItem> files = new ArrayList<FileItem>();

		// Retrieve all its sub-folders and files
		File[] children = directory.listFiles();
		// listFiles gives null for unreadable folders; this branch stops there.
		if (children == null) {
			return;
		}

		for (int i = 0; i < children.length; i++) {
			if (children[i].isDirectory()) {
				folders.add(children[i]);
			} else if (children[i].getName().toLowerCase().endsWith(".pdf")) {
				files.add(new LocalFileItem(children[i]));
			}
		}

		if (files.size() > 0) {
			// Add the folder to the list
			tempItems.add(new LocalFileItem(directory));

			// Sort the files by name
			Collections.sort(files, new NameComparator());

			// Display all files
			tempItems.addAll(files);
		}

		// A copy is published because tempItems is cleared next and reused by the recursion, while
		// the UI thread reads the copy later.
		task.publishResults(new ArrayList<FileItem>(tempItems));
		tempItems.clear();

		// Recursively scan the directories
		for (File dir : folders) {
			scanDirectory(tempItems, dir, task);
		}
	}

	@Override
	protected void openPath(String path) {
		// Not necessary
	}

	@Override
	public void goUp() {
		// Not necessary
	}

	@Override
	public void onRefresh() {

	}

	/**
	 * Cancel the previous scanning task
	 */
	public void cancelScan() {
		if (scanTask != null) {
			// Once the task is cancelled, publishProgress no longer delivers results, so a stale
			// scan adds no rows.
			scanTask.cancel(true);
		}
	}

	@Override
	public void reloadFolder() {
		// Cancel any previously started scanning tasks
		cancelScan();

		// Scan the external storage recursively
		scanTask = new ScanTask(this);
		scanTask.execute();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		FileItem fileItem = items.get(position);
		if (fileItem.isFolder()) {
			// Headers need a TextView and files a RelativeLayout; a recycled view of the other
			// kind is replaced.
			if (!(view instanceof TextView)) {
				view = inflater.inflate(ViewerLayoutIds.folderHeaderLayout, null);
			}

			TextView header = (TextView) view;

			header.setText(fileItem.getPath());
		} else {
			if (!(view instanceof RelativeLayout)) {
				view = inflater.inflate(ViewerLayoutIds.detailRowLayout, null);
			}

			bindCheckbox(fileItem, view, position);
			bindFileRow(fileItem, view, position);
			bindFavorite(fileItem, view, position);

			// Dim the detail text in night mode on API levels below 11
			if (shouldDimText == null) {
				// Worked out once and cached for this adapter.
				shouldDimText = ViewerUtils.isNightMode(activity) && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
				dimColor = Color.rgb(132, 132, 132);
			}

			if (shouldDimText) {
				TextView textView = (TextView) view.findViewById(ViewerIds.detailText);
				if (textView != null) {
					textView.setTextColor(dimColor);
				}
			}
		}

		return view;
	}
}
