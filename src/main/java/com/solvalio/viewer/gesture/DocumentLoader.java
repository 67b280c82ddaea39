/*
 * An AsyncTask that opens a document. doInBackground builds a source with createSource, has the
 * viewer open it and keeps any Throwable. onPostExecute then either shows the error or hands the
 * document to handleEvent and restores the reading location for the path. Subclasses change only
 * where the bytes come from.
 */
package com.solvalio.viewer.gesture;

import android.os.AsyncTask;

import com.solvalio.android.destinations.DocumentSnapshot;
import com.solvalio.android.pdf.PdfException;
import com.solvalio.android.pdf.io.DocumentSource;
import com.solvalio.android.pdf.io.FileDocument;
import com.solvalio.viewer.util.ViewerUtils;

/**
 * Opens a document file in the background and shows it in the viewer. execute takes the path.
 */
public class DocumentLoader extends AsyncTask<String, Void, DocumentSnapshot> {

	protected final Viewer viewer;
	private String path;
	private Throwable error;

	public DocumentLoader(Viewer viewer) {
		this.viewer = viewer;
	}

	/**
	 * Where the document's bytes come from; by default the local file.
	 */
	protected DocumentSource createSource(String path) throws PdfException {
		return new FileDocument(path);
	}

	@Override
	protected DocumentSnapshot doInBackground(String... params) {
		// Only the first argument is read. It is kept in a field so that the error message and
		// restoreLocation can use it on the UI thread.
		path = params[0];
		try {
			return viewer.openDocument(createSource(path), null, viewer.getActivity());
		} catch (Throwable t) {
			error = t;
			return null;
		}
	}

	@Override
	protected void onPostExecute(DocumentSnapshot document) {
		if (document == null) {
			// A null document with no caught error still shows a message that names the path.
			ViewerUtils.showError(viewer.getActivity(), error != null ? error : new PdfException("Cannot open " + path));
			return;
		}
		// The document is shown first so that restoreLocation acts on its pages.
		viewer.handleEvent(document);
		viewer.restoreLocation(path);
	}
}
