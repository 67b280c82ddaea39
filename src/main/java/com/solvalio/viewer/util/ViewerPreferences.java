/*
 * Holds one viewer's page layout mode and picks its toolbar position. The mode is mutable through
 * setMode. The toolbar position is not stored: it is read from the shared static ToolbarPrefs
 * fields on every call, so it follows both rotation and preference changes.
 */
package com.solvalio.viewer.util;

import android.content.Context;
import android.content.res.Configuration;

import com.solvalio.settings.ToolbarPrefs;
import com.solvalio.viewer.ToolbarPosition;
import com.solvalio.viewer.ViewMode;

/**
 * Display settings of one viewer: its page layout mode and where its toolbar goes.
 */
public class ViewerPreferences {

	private final Context context;

	private ViewMode mode;

	public ViewerPreferences(Context context, ViewMode mode) {
		this.context = context;
		this.mode = mode;
	}

	public ViewMode getMode() {
		return mode;
	}

	public void setMode(ViewMode mode) {
		this.mode = mode;
	}

	/**
	 * The toolbar position chosen in the toolbar preferences for the current orientation.
	 */
	public ToolbarPosition getToolbarPosition() {
		// The orientation is read from the live configuration each time, so after a rotation the
		// next call returns the other preference.
		boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		return landscape ? ToolbarPrefs.landscapeLocation : ToolbarPrefs.portraitLocation;
	}
}
