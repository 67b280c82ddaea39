/*
 * Holds an optional local path and derives the File, the displayed name and the local flag from
 * it. Subclasses for cloud copies override the name and the flag.
 */
package com.solvalio.android.pdf.io;

import java.io.File;

/**
 * Where a document's bytes come from: a local file, possibly the copy of a cloud file. A null
 * path means the document has no file yet.
 */
public abstract class DocumentSource {
	private final String path;

	protected DocumentSource(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public String getFilePath() {
		return path;
	}

	public File getFile() {
		return path != null ? new File(path) : null;
	}

	/** The file name shown to the user; null without a file. */
	public String getName() {
		return path != null ? new File(path).getName() : null;
	}

	public String getFileName() {
		return getName();
	}

	/** False for copies of cloud files. */
	public boolean isLocalFile() {
		// Here this is true whenever a path exists; the cloud-copy subclasses override it to
		// return false.
		return path != null;
	}
}
