/*
 * Joins a Drive id and title into one recent-list path and splits such a path back, with getId and
 * getTitle each reading around a '/'.
 */
package com.solvalio.views.filebrowser;

import com.solvalio.activities.viewer.FileBrowserActivity;

/**
 * Recent-list paths of Drive files: "drive:" + id + "/" + title. Drive ids hold no "/", so the
 * first one after the prefix ends the id.
 */
public class DrivePaths {

	public static String toPath(String driveId, String title) {
		return FileBrowserActivity.drivePrefix + driveId + "/" + title;
	}

	public static String getId(String path) {
		String rest = path.substring(FileBrowserActivity.drivePrefix.length());
		int slash = rest.indexOf('/');
		// When no slash follows the prefix, the whole rest of the path is taken as the id.
		return slash < 0 ? rest : rest.substring(0, slash);
	}

	public static String getTitle(String path) {
		return path.substring(path.indexOf('/') + 1);
	}
}
