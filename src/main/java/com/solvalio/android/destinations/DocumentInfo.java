/*
 * Reads the file name, path and encryption flag through the DocumentSnapshot on each call, so the
 * results follow the snapshot's current source and PDF.
 */
package com.solvalio.android.destinations;

/**
 * Facts about an open document: its file name and path, and whether it is encrypted.
 */
public class DocumentInfo {
	private final DocumentSnapshot document;

	DocumentInfo(DocumentSnapshot document) {
		this.document = document;
	}

	/** The file name, or null for a document without a file. */
	public String getName() {
		return document.getSource().getName();
	}

	public String getPath() {
		return document.getSource().getPath();
	}

	public boolean isEncrypted() {
		return document.getPdDocument().isEncrypted();
	}
}
