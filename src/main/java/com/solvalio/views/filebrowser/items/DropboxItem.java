/*
 * A Dropbox list row whose path is its serialized state and whose listed entry is transient. Size
 * and folder status come from the entry, so a row without one reports size 0 and is never a
 * folder.
 */
package com.solvalio.views.filebrowser.items;

import com.dropbox.client2.DropboxAPI;

/**
 * A Dropbox row: either a listed entry, or a recent-list path with the "dropbox:" prefix and no
 * entry.
 */
public class DropboxItem extends FileItem {
	private final String path;
	private transient DropboxAPI.Entry entry;

	public DropboxItem(String path) {
		this.path = path;
	}

	public DropboxItem(DropboxAPI.Entry entry) {
		this(entry.path);
		this.entry = entry;
	}

	public DropboxAPI.Entry getEntry() {
		return entry;
	}

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public long getSize() {
		return entry != null ? entry.bytes : 0;
	}

	@Override
	public boolean isFolder() {
		return entry != null && entry.isDir;
	}
}
