/*
 * Sorts the folder list's entries by name with case ignored; FileBrowserDialog uses it for sub
 * folders and files alike.
 */
package com.solvalio.viewer.filechooser;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by name, ignoring case.
 */
class FileNameComparator implements Comparator<File> {

	@Override
	public int compare(File a, File b) {
		return a.getName().compareToIgnoreCase(b.getName());
	}
}
