/*
 * Callback for a finished Drive download, given the local copy and the Drive file's metadata.
 */
package com.solvalio.views.filebrowser;

import java.io.File;

/**
 * Told by DriveDownloadTask when the Drive file has been copied to a local file.
 */
public interface CloudBrowser {

	public void onFileDownloaded(File localFile, com.google.api.services.drive.model.File driveFile);
}
