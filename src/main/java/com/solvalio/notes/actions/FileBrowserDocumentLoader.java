/*
 * Loads a document chosen in the file browser, picking a Dropbox or Drive document source by the
 * item's runtime type and using the base loader's source for any other item. After loading, the
 * base post-processing runs first. If a snapshot was produced, the host controller is then told
 * the path of that snapshot's source as a saved document.
 */
package com.solvalio.notes.actions;

import com.solvalio.android.destinations.DocumentSnapshot;
import com.solvalio.android.pdf.PdfException;
import com.solvalio.android.pdf.io.DocumentSource;
import com.solvalio.android.pdf.source.DriveDocumentSource;
import com.solvalio.android.pdf.source.DropboxDocumentSource;
import com.solvalio.viewer.gesture.DocumentLoader;
import com.solvalio.views.filebrowser.items.DriveFileItem;
import com.solvalio.views.filebrowser.items.DropboxFileItem;
import com.solvalio.views.filebrowser.items.FileItem;

class FileBrowserDocumentLoader extends DocumentLoader {
	
	NotesFileController host;
	FileItem source;
	
	FileBrowserDocumentLoader(NotesFileController host, FileItem item) {
		super(host);
		this.host = host;
		source = item;
	}
	
	@Override
	protected DocumentSource createSource(String displayName) throws PdfException {
		// Dropbox is tested before Drive, and each branch passes the display name through
		// unchanged.
		if (source instanceof DropboxFileItem) {
			return new DropboxDocumentSource((DropboxFileItem) source, displayName);
		} else if(source instanceof DriveFileItem){
			return new DriveDocumentSource((DriveFileItem)source, displayName);
		} else {
			return super.createSource(displayName);
		}
	}

	/**
	 * The copy just saved, now bound to its cloud item, is uploaded as after any save.
	 */
	@Override
	protected void onPostExecute(DocumentSnapshot document) {
		super.onPostExecute(document);
		// On a null snapshot the host controller is not notified.
		if (document != null) {
			host.onDocumentSaved(document.getSource().getPath());
		}
	}
}
