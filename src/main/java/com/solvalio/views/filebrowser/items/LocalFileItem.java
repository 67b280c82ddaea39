/*
 * A list row backed by a local java.io.File. Name, size, folder flag and date are read from the
 * file system on every call, so they follow changes on disk.
 */
package com.solvalio.views.filebrowser.items;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

/**
 * A file or folder on local storage.
 */
public class LocalFileItem extends FileItem {
	private final File file;

	public LocalFileItem(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	@Override
	public String getPath() {
		return file.getPath();
	}

	@Override
	public String getName() {
		return file.getName();
	}

	@Override
	public long getSize() {
		return file.length();
	}

	@Override
	public String getDate() {
		// A missing file reads as length 0 and time 0, which shows as the epoch in the default
		// locale's short format.
		return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(file.lastModified()));
	}

	@Override
	public boolean isFolder() {
		return file.isDirectory();
	}
}
