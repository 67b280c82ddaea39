/*
 * Negative-button handler for the password prompt. AlertDialog closes itself after any button
 * click, so the body needs no code.
 */
package com.solvalio.dialogs;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final SignatureDialog dialog;

	CancelClickListener( SignatureDialog signatureDialog ) {
		dialog = signatureDialog;
	}
	
	@Override
	public void onClick( DialogInterface dialog, int which ) {
		// Just dismiss the dialog
	}
}
