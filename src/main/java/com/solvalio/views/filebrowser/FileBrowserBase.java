/*
 * Base of the browser's section navigation. It holds the activity and the ordered list of
 * BrowseMode sections and derives titles from them, leaving showing, selecting and menus to
 * subclasses. The activity calls prepareWindow before it sets its content view and bindViews
 * afterwards; bindNavigationView is optional and does nothing here.
 */
package com.solvalio.views.filebrowser;

import android.view.Menu;
import android.view.View;

import com.solvalio.activities.viewer.FileBrowserActivity;

import java.util.List;

/**
 * Section navigation of the file browser: which sections are offered, how the current one is
 * shown, and which list actions the menu or buttons offer.
 */
public abstract class FileBrowserBase {
	protected FileBrowserActivity activity;
	protected List<BrowseMode> modes;

	public FileBrowserBase(FileBrowserActivity activity, List<BrowseMode> modes) {
		this.activity = activity;
		this.modes = modes;
	}

	/**
	 * One title per mode, in the order of modes; each title is the mode's name.
	 */
	protected String[] getModeTitles() {
		String[] titles = new String[modes.size()];
		for (int i = 0; i < titles.length; i++) {
			// The enum constant's name is used as is, so renaming a constant changes the shown
			// title.
			titles[i] = modes.get(i).name();
		}
		return titles;
	}

	/**
	 * True for the sections that have folders, where "up" and "home" apply.
	 */
	protected boolean isModeAvailable(BrowseMode mode) {
		return mode == BrowseMode.Browse || mode == BrowseMode.Drive || mode == BrowseMode.Dropbox;
	}

	public abstract void updateVisibility();

	public abstract void selectItem(BrowseMode mode);

	public abstract void setItems(List<BrowseMode> modes);

	public abstract boolean inflateMenu(Menu menu);

	public boolean prepareMenu(Menu menu) {
		// Returning true lets the menu be shown unchanged; subclasses override this to adjust
		// items.
		return true;
	}

	/**
	 * Runs before the activity sets its content view.
	 */
	public abstract void prepareWindow();

	/**
	 * Runs once the content view is set up.
	 */
	public abstract void bindViews();

	/**
	 * Tablet layouts give their navigation root here.
	 */
	public void bindNavigationView(View root) {
	}
}
