/*
 * A Drive list row whose recent-list path is its only serialized state; the id and title are split
 * from that path on demand. The Drive File is held as transient, so for rows built from a path, or
 * after deserialization, size reads 0 and the row never counts as a folder.
 */
package com.solvalio.views.filebrowser.items;

import com.google.api.services.drive.model.File;
import com.solvalio.views.filebrowser.DrivePaths;

/**
 * A Drive row: either a listed file, or a recent-list path made by DrivePaths.toPath.
 */
public class DriveItem extends FileItem {
	public static final String FOLDER_TYPE = "application/vnd.google-apps.folder";

	private final String path;
	private transient File file;

	public DriveItem(String path) {
		this.path = path;
	}

	public DriveItem(File file) {
		this(DrivePaths.toPath(file.getId(), file.getTitle()));
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	public String getDriveId() {
		return DrivePaths.getId(path);
	}

	@Override
	public String getName() {
		return DrivePaths.getTitle(path);
	}

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public long getSize() {
		return file != null && file.getFileSize() != null ? file.getFileSize() : 0;
	}

	@Override
	public boolean isFolder() {
		return file != null && FOLDER_TYPE.equals(file.getMimeType());
	}
}
