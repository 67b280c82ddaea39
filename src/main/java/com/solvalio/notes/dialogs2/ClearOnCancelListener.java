/*
 * Empties the path, alias and password inputs of a CertificateImportDialog when it is cancelled.
 * The three fields are non-null here because the dialog builds its layout before registering this
 * listener.
 */
package com.solvalio.notes.dialogs2;

import android.content.DialogInterface;

class ClearOnCancelListener implements DialogInterface.OnCancelListener {
	final CertificateImportDialog dialog;

	@Override
	public void onCancel(DialogInterface dialog) {
		this.dialog.p12PathField.setText("");
		this.dialog.aliasField.setText("");
		this.dialog.passwordField.setText("");
	}

	ClearOnCancelListener(CertificateImportDialog dialog) {
		this.dialog = dialog;
	}
}
