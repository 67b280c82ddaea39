/*
 * Runnable that opens a file in the viewer's pdfView after passing it through
 * FileBrowserActivity.resolvePath; run does nothing else.
 */
package com.solvalio.activities.viewer;

import java.io.File;

class FileLoadTask implements Runnable {

	private final File file;
	final ViewerActivity viewer;

	FileLoadTask(ViewerActivity viewer, File file) {
		this.viewer = viewer;
		this.file = file;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		viewer.pdfView.openFile(FileBrowserActivity.resolvePath(file));
	}

}
