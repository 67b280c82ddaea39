package com.solvalio.viewer.gesture;

import com.solvalio.views.filebrowser.items.FileBrowserItem;

/**
 * Opens a file chosen in the file browser; the browser item tells where the file came from (a
 * local folder or a cloud copy).
 */
public class OpenFileTask extends DocumentLoader {

	private final FileBrowserItem item;

	public OpenFileTask(ViewerController viewer, FileBrowserItem item) {
		super(viewer);
		this.item = item;
	}

	public FileBrowserItem getItem() {
		return item;
	}
}
