package com.solvalio.notes.views.annotation;

import android.content.DialogInterface;

import com.solvalio.notes.dialogs2.CertificateImportDialog;

class CertificateDismissListener implements DialogInterface.OnDismissListener {
	final CertificateAction owner;
	private final CertificateImportDialog dialog;

	CertificateDismissListener(CertificateAction certificateAction, CertificateImportDialog certDialog) {
		owner = certificateAction;
		dialog = certDialog;
	}

	/**
	 * Every dismissal triggers signDocument with the fields' current text. The parameter hides the
	 * field, hence this.dialog.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.signDocument(this.dialog.getP12PathField().getText().toString(),
				this.dialog.getPasswordField().getText().toString(),
				this.dialog.getAliasField().getText().toString());
	}
}
