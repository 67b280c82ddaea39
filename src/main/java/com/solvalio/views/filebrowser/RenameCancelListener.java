/*
 * Click handler that only dismisses its dialog, so the rename is dropped and nothing changes.
 */
package com.solvalio.views.filebrowser;

import android.content.DialogInterface;

/**
 * Negative button: closes the dialog and changes nothing.
 */
class RenameCancelListener implements DialogInterface.OnClickListener {
	final FileBrowserOperations owner;

	RenameCancelListener(FileBrowserOperations operations) {
		owner = operations;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
