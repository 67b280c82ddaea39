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
	 * Signs with the fields' current text after OK. A cancel has already emptied the fields, and
	 * then nothing is signed. The parameter hides the field, hence this.dialog.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (this.dialog.getP12PathField().getText().length() == 0)
			return;
		owner.signDocument(this.dialog.getP12PathField().getText().toString(),
				this.dialog.getPasswordField().getText().toString(),
				this.dialog.getAliasField().getText().toString());
	}
}
