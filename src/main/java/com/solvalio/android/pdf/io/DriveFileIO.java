/*
 * Keeps the local copy's path in FileDocument and the Drive item separately. The displayed name
 * comes from the item, and the copy never counts as a local file.
 */
package com.solvalio.android.pdf.io;

import com.solvalio.views.filebrowser.items.DriveFileItem;

/**
 * The local copy of a Google Drive file, with the Drive item it is uploaded back to.
 */
public class DriveFileIO extends FileDocument {
	private DriveFileItem item;

	public DriveFileIO(DriveFileItem item, String path) {
		super(path);
		this.item = item;
	}

	public DriveFileItem getItem() {
		return item;
	}

	public void setItem(DriveFileItem item) {
		this.item = item;
	}

	/** The name of the Drive file, not of its local copy. */
	@Override
	public String getName() {
		// A null item, passed to the constructor or setItem, makes this throw
		// NullPointerException.
		return item.getName();
	}

	@Override
	public boolean isLocalFile() {
		return false;
	}
}
