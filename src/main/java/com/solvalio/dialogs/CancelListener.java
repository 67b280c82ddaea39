/*
 * Dialog click listener bound to a SignatureAppearanceDialog; a click runs no statements and
 * changes none of the dialog's settings.
 */
package com.solvalio.dialogs;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
	final SignatureAppearanceDialog owner;

	CancelListener(SignatureAppearanceDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
