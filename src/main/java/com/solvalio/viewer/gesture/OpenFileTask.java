/*
 * A document loader for an item chosen in the file browser. The item's type picks the source: a
 * Dropbox or Drive source wrapping the item and the local path, or else DocumentLoader's plain
 * file source. Loading, errors and showing the document work as in DocumentLoader.
 */
package com.solvalio.viewer.gesture;

import com.solvalio.android.pdf.PdfException;
import com.solvalio.android.pdf.io.DocumentSource;
import com.solvalio.android.pdf.source.DriveDocumentSource;
import com.solvalio.android.pdf.source.DropboxDocumentSource;
import com.solvalio.views.filebrowser.items.DriveFileItem;
import com.solvalio.views.filebrowser.items.DropboxFileItem;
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

	/**
	 * A cloud copy is bound to its Dropbox or Drive item, so a save uploads it back.
	 */
	@Override
	protected DocumentSource createSource(String path) throws PdfException {
		// The types are checked in order. An item of neither type, including a null item, falls
		// through to the local file source.
		if (item instanceof DropboxFileItem) {
			return new DropboxDocumentSource((DropboxFileItem) item, path);
		} else if (item instanceof DriveFileItem) {
			return new DriveDocumentSource((DriveFileItem) item, path);
		}
		return super.createSource(path);
	}
}
