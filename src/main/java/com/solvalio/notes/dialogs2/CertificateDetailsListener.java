/*
 * Opens a text dialog showing the signer certificate's description when the certificate-details
 * button of the signature status dialog is clicked.
 */
package com.solvalio.notes.dialogs2;

import android.view.View;

import com.solvalio.android.pdf.security.signature.SignatureInfo;

class CertificateDetailsListener implements View.OnClickListener {
	final SignatureStatusDialog dialog;

	private final SignatureInfo signature;

	@Override
	public void onClick(View view) {
		// A new dialog is built on each click, using the status dialog's context.
		new CertificateTextDialog(this.dialog.getContext(), signature.getCertificate().getDescription()).show();
	}

	CertificateDetailsListener(SignatureStatusDialog dialog, SignatureInfo signature) {
		this.dialog = dialog;
		this.signature = signature;
	}
}
