/*
 * Exposes a Drive file browser item as a document source, passing the item and its path unchanged
 * to DriveFileIO.
 */
package com.solvalio.android.pdf.source;

import com.solvalio.android.pdf.io.DriveFileIO;
import com.solvalio.views.filebrowser.items.DriveFileItem;

/**
 * A Google Drive document as the file browser opens it.
 */
public class DriveDocumentSource extends DriveFileIO {

	public DriveDocumentSource(DriveFileItem item, String path) {
		super(item, path);
	}
}
