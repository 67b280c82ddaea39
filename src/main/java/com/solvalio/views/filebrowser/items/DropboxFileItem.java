/*
 * A serializable Dropbox result that holds a path and, when built from a listed entry, that
 * entry's revision; a row built from a path alone leaves the revision null.
 */
package com.solvalio.views.filebrowser.items;

import com.dropbox.client2.DropboxAPI;

/**
 * A Dropbox file by path; the revision is empty for a file that does not exist yet.
 */
public class DropboxFileItem extends FileBrowserItem {
	private final String path;
	private String revision;

	public DropboxFileItem(DropboxAPI.Entry entry) {
		path = entry.path;
		revision = entry.rev;
	}

	public DropboxFileItem(String path) {
		this.path = path;
	}

	@Override
	public String getPath() {
		return path;
	}

	public String getRevision() {
		return revision;
	}
}
