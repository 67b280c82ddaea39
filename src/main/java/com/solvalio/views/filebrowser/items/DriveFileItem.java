/*
 * A serializable Drive selection that keeps only the id and title copied from a Drive File, and
 * rebuilds its recent-list path through DrivePaths.toPath on each call.
 */
package com.solvalio.views.filebrowser.items;

import com.google.api.services.drive.model.File;
import com.solvalio.views.filebrowser.DrivePaths;

/**
 * A Drive file by id and title. The Drive model object is not serializable, so only these two
 * are kept.
 */
public class DriveFileItem extends FileBrowserItem {
	private final String id;
	private final String name;

	public DriveFileItem(File file) {
		this(file.getId(), file.getTitle());
	}

	public DriveFileItem(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getPath() {
		return DrivePaths.toPath(id, name);
	}
}
