/*
 * Keeps the local copy's path in FileDocument and the Dropbox item separately. The displayed name
 * comes from the item, and the copy never counts as a local file.
 */
package com.solvalio.android.pdf.io;

import com.solvalio.views.filebrowser.items.DropboxFileItem;

/**
 * The local copy of a Dropbox file, with the Dropbox entry it is uploaded back to.
 */
public class DropboxFileIO extends FileDocument {
	private DropboxFileItem item;

	public DropboxFileIO(DropboxFileItem item, String path) {
		super(path);
		this.item = item;
	}

	public DropboxFileItem getItem() {
		return item;
	}

	public void setItem(DropboxFileItem item) {
		this.item = item;
	}

	/** The name of the Dropbox file, not of its local copy. */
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
