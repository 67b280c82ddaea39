package com.solvalio.activities.viewer;

import android.app.AlertDialog;
import android.app.Dialog;

import com.solvalio.settings.ViewerSettings;
import com.solvalio.views.filebrowser.BrowseMode;

/**
 * Holds the user's source choices while the dialog is open; ViewerSettings changes only when OK is
 * pressed.
 */
class SourceDialog {

	boolean dropbox;
	boolean drive;
	final FileBrowserActivity browser;

	/**
	 * Creates a dialog that lets the user change what sources are accessible in the file browser.
	 */
	SourceDialog(FileBrowserActivity browser) {
		this.browser = browser;

		// create a temporary variable based on the current values in the variables that will be set
		dropbox = ViewerSettings.dropboxEnabled;
		drive = ViewerSettings.driveEnabled;

		CharSequence items [];
		boolean checkedItems [];
		boolean googlePlayAvailable = FileBrowserActivity.isGooglePlayAvailable (browser);
		// Drive is listed only when Google Play is available, so position 0 means Drive in one
		// list and Dropbox in the other. The listener receives the same flag for that reason.
		if (googlePlayAvailable) {
			items = new CharSequence [] { BrowseMode.Drive.name(), BrowseMode.Dropbox.name() };
			// checkedItems must follow the same order as items.
			checkedItems = new boolean [] {drive, dropbox };
		} else {
			items = new CharSequence [] {BrowseMode.Dropbox.name() };
			checkedItems = new boolean [] { dropbox };
		}

		// create a multiple selection dialog that directly manipulates the corresponding temporary variables
		Dialog sourceDialog = new AlertDialog.Builder (browser)
				.setTitle (ViewerStrings.sourceDialogTitle)
				.setMultiChoiceItems (items,
						checkedItems,
						new SourceChoiceListener (this, googlePlayAvailable))
				.setPositiveButton (android.R.string.ok,
						new SourceDialogConfirmListener (this)).create ();
		sourceDialog.show ();
		sourceDialog.setCanceledOnTouchOutside (true);
	}

}
