/*
 * A dialog button listener that only dismisses the dialog, leaving the form and any pending submit
 * untouched.
 */
package com.solvalio.android.pdf.xfa;

import android.content.DialogInterface;

/**
 * Closes the submit confirmation without submitting.
 */
class MailtoCancelListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
