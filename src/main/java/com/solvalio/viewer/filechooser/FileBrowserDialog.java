/*
 * Shows one folder in a ListView and walks the tree as rows are tapped. The constructor normalises
 * the extensions, calls the subclass's createView, and then wires a FileListAdapter and this
 * dialog as click listener to the listView that createView assigned. setDirectory refills the
 * adapter. onItemClick moves to the parent for the row with no file, opens a tapped folder, or
 * hands a tapped file to onFileSelected, which does nothing in this base class.
 */
package com.solvalio.viewer.filechooser;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * A dialog listing one folder: an "up" row, the sub folders, then the files with one of the given
 * extensions (PDF files when none are given). Tapping a folder or the up row opens it; tapping a
 * file calls onFileSelected. Subclasses build the content in createView, which runs during
 * construction and must set listView.
 */
public abstract class FileBrowserDialog extends Dialog implements AdapterView.OnItemClickListener {

	protected ListView listView;
	protected File currentDirectory;
	private final List<String> extensions;
	private final FileListAdapter adapter;

	public FileBrowserDialog(Context context, List<String> extensions) {
		super(context);
		// Extensions are lowercased with Locale.US so that matching in accepts ignores case
		// whatever the device locale is. A null list means PDF only, while an empty list accepts
		// no files, so only folders show.
		this.extensions = new ArrayList<String>();
		if (extensions == null) {
			this.extensions.add("pdf");
		} else {
			for (String ext : extensions) {
				this.extensions.add(ext.toLowerCase(Locale.US));
			}
		}
		// requestWindowFeature has to come before setContentView, because Android rejects window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(createView(context));
		// The adapter is attached only after createView, because listView exists only once that
		// call has returned.
		adapter = new FileListAdapter(context, true);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	protected abstract View createView(Context context);

	public FileListAdapter getFileAdapter() {
		return adapter;
	}

	public File getDirectory() {
		return currentDirectory;
	}

	/**
	 * Lists the folder: sub folders first, then matching files, each by name.
	 */
	public void setDirectory(File directory) {
		currentDirectory = directory;
		List<File> dirs = new ArrayList<File>();
		List<File> files = new ArrayList<File>();
		// listFiles returns null for an unreadable path or a path that is not a folder. The
		// listing is then empty instead of failing.
		File[] all = directory.listFiles();
		if (all != null) {
			for (File f : all) {
				if (f.isHidden()) {
					continue;
				}
				if (f.isDirectory()) {
					dirs.add(f);
				} else if (accepts(f)) {
					files.add(f);
				}
			}
		}
		Comparator<File> byName = new FileNameComparator();
		Collections.sort(dirs, byName);
		Collections.sort(files, byName);
		// Folders come before files, and each group is sorted by name ignoring case, so "b.pdf"
		// follows "A.pdf".
		dirs.addAll(files);
		adapter.setFiles(dirs);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Only a full suffix after a dot matches. With the extension "pdf", "x.PDF" matches but "xpdf"
	 * does not.
	 */
	private boolean accepts(File file) {
		String name = file.getName().toLowerCase(Locale.US);
		for (String ext : extensions) {
			if (name.endsWith("." + ext)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A file (not a folder) was tapped.
	 */
	protected void onFileSelected(File file) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		File file = adapter.getItemFile(position);
		if (file == null) {
			// At the root, getParentFile is null, so tapping the up row changes nothing.
			File up = currentDirectory == null ? null : currentDirectory.getParentFile();
			if (up != null) {
				setDirectory(up);
			}
		} else if (file.isDirectory()) {
			setDirectory(file);
		} else {
			onFileSelected(file);
		}
	}
}
