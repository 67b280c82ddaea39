/*
 * Opens documents for the notes app through DocumentSnapshot: from a source (asking for a password
 * first when one is needed), from a path, or as a new blank document.
 */
package com.solvalio.android.editable;

import android.app.Activity;

import com.solvalio.android.destinations.DocumentSnapshot;
import com.solvalio.android.pdf.PdfException;
import com.solvalio.android.pdf.PdfOptions;
import com.solvalio.android.pdf.io.DocumentSource;
import com.solvalio.android.pdf.io.FileDocument;

/**
 * The document as the notes app opens it, for viewing and editing.
 */
public class EditableDocument extends DocumentSnapshot {

	/** Asks the user for the password of a protected file when the options hold none. */
	public EditableDocument(DocumentSource source, PdfOptions options, Activity context) throws PdfException {
		// The prompt runs before the superclass opens the file, and may block this thread until
		// the user answers.
		super(source, PasswordPrompt.ask(source, options, context));
	}

	public EditableDocument(String path, PdfOptions options) throws PdfException {
		super(new FileDocument(path), options);
	}

	/** A new document with one blank Letter page and no file. */
	public EditableDocument() {
		super();
		// 612 by 792 points is 8.5 by 11 inches at 72 points per inch. appendPage, unlike addPage,
		// leaves the new document unmarked as changed.
		appendPage(612, 792);
	}
}
