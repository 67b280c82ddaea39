/*
 * Feeds CloudBrowserBase the paths stored as favorites in ViewerSettings, and gives the
 * clearListMessage string as the list's empty text.
 */
package com.solvalio.views.filebrowser;

import com.solvalio.activities.viewer.FileBrowserActivity;
import com.solvalio.activities.viewer.ViewerStrings;
import com.solvalio.settings.ViewerSettings;

import java.util.Vector;

/**
 * Lists the files marked as favorites.
 */
public class FavoritesAdapter extends CloudBrowserBase {

	public FavoritesAdapter(FileBrowserActivity fileBrowser) {
		super(fileBrowser);
	}

	@Override
	protected Vector<String> getSourcePaths() {
		return ViewerSettings.getFavoriteFiles();
	}

	@Override
	protected int getEmptyTextResId() {
		return ViewerStrings.clearListMessage;
	}
}
