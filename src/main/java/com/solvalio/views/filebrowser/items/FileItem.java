/*
 * Base of every file-list row: subclasses supply the path, and the defaults derive the name from
 * it and report no size, no date and no folder.
 */
package com.solvalio.views.filebrowser.items;

import java.io.Serializable;

/**
 * One row of a file list. Two items are equal when they are of the same kind and have the same
 * path, which the selection and the list removals rely on.
 */
public abstract class FileItem implements Serializable {

	public abstract String getPath();

	/**
	 * The last path segment, e.g. "a.pdf" for "/Docs/a.pdf".
	 */
	public String getName() {
		String path = getPath();
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public long getSize() {
		return 0;
	}

	public String getDate() {
		return "";
	}

	public boolean isFolder() {
		return false;
	}

	@Override
	public boolean equals(Object o) {
		// Classes are compared exactly rather than with instanceof, so a DriveItem and a
		// DriveFileItem with the same path are unequal.
		return o != null && o.getClass() == getClass() && String.valueOf(getPath()).equals(((FileItem) o).getPath());
	}

	@Override
	public int hashCode() {
		return String.valueOf(getPath()).hashCode();
	}
}
