/*
 * Button listener of the save error message; a click only dismisses the dialog it belongs to.
 */
package com.solvalio.viewer.gesture;

import android.content.DialogInterface;

/**
 * Closes the save error message.
 */
class ErrorDismissListener implements DialogInterface.OnClickListener {

	private final SaveAsTask task;

	ErrorDismissListener(SaveAsTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
