/*
 * Exposes a Dropbox file browser item as a document source, passing the item and its path
 * unchanged to DropboxFileIO.
 */
package com.solvalio.android.pdf.source;

import com.solvalio.android.pdf.io.DropboxFileIO;
import com.solvalio.views.filebrowser.items.DropboxFileItem;

/**
 * A Dropbox document as the file browser opens it.
 */
public class DropboxDocumentSource extends DropboxFileIO {

	public DropboxDocumentSource(DropboxFileItem item, String path) {
		super(item, path);
	}
}
