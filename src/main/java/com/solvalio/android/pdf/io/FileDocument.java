/*
 * A DocumentSource over a local path, and the base of both cloud-copy classes.
 */
package com.solvalio.android.pdf.io;

/**
 * A document read from a local file.
 */
public class FileDocument extends DocumentSource {

	public FileDocument(String path) {
		super(path);
	}
}
