/*
 * Handles the "no" button of the delete confirmation; its onClick does nothing, so the list and
 * its items stay unchanged.
 */
package com.solvalio.notes.dialogs2;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
	final DeletableChoiceDialog dialog;

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

	CancelDeleteListener(DeletableChoiceDialog dialog) {
		this.dialog = dialog;
	}
}
