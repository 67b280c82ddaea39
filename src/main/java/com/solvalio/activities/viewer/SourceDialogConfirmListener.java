package com.solvalio.activities.viewer;

import android.content.DialogInterface;

import com.solvalio.settings.ViewerSettings;
import com.solvalio.cloud.DropboxHelper;
import com.solvalio.views.filebrowser.BrowseMode;

import java.util.List;

class SourceDialogConfirmListener implements DialogInterface.OnClickListener {

	final SourceDialog dialog;

	SourceDialogConfirmListener (SourceDialog dialog) {
		this.dialog = dialog;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialogInterface, int position) {

		// When the choices match the stored settings, nothing is cleared and the tabs are not
		// rebuilt.
		boolean prefsChanged = dialog.dropbox != ViewerSettings.dropboxEnabled
				|| dialog.drive != ViewerSettings.driveEnabled;

		//any time we uncheck/deauthorize a cloud source we clear out its settings
		if (prefsChanged) {
			// An unchecked source loses its stored credentials before its flag is saved.
			if (!dialog.dropbox) {
				ViewerSettings.setDropboxToken ("", "");
				DropboxHelper.clearSession ();
			}

			if (!dialog.drive) {
				ViewerSettings.driveAccount = "";
			}

			ViewerSettings.dropboxEnabled = dialog.dropbox;
			ViewerSettings.driveEnabled = dialog.drive;

			// fall back to browsing if the current section is no longer available
			List<BrowseMode> modes = dialog.browser.buildSectionList ();
			if (!modes.contains (dialog.browser.getCurrentSection ())) {
				dialog.browser.setSharedSection (BrowseMode.Browse);
			}
			dialog.browser.menuController.setItems (dialog.browser.buildSectionList ());
		}

	}

}
