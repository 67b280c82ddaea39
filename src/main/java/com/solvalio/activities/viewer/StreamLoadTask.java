/*
 * Runnable that loads a document into the viewer's pdfView from the stream given at construction,
 * through pdfView.loadFromStream.
 */
package com.solvalio.activities.viewer;

import java.io.InputStream;

class StreamLoadTask implements Runnable {

	private final InputStream stream;
	final ViewerActivity viewer;

	StreamLoadTask(ViewerActivity viewer, InputStream stream) {
		this.viewer = viewer;
		this.stream = stream;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		viewer.pdfView.loadFromStream(stream);
	}

}
