/*
 * Orders file rows for display: any folder sorts before any file, and within each group names
 * compare ignoring case, so "b" follows "A".
 */
package com.solvalio.views.filebrowser;

import com.solvalio.views.filebrowser.items.FileItem;

import java.util.Comparator;

/**
 * Folders first, then by name ignoring case.
 */
class NameComparator implements Comparator<FileItem> {

	@Override
	public int compare(FileItem a, FileItem b) {
		if (a.isFolder() != b.isFolder()) {
			return a.isFolder() ? -1 : 1;
		}
		return a.getName().compareToIgnoreCase(b.getName());
	}
}
