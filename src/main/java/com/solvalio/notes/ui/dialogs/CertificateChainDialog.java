/*
 * Builds one text from the certificate chain and passes it to CertificateTextDialog for display.
 */
package com.solvalio.notes.ui.dialogs;

import android.content.Context;

import com.solvalio.notes.dialogs2.CertificateTextDialog;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

/**
 * Shows a certificate chain, signer first: subject, issuer, validity and serial of each one.
 */
public class CertificateChainDialog extends CertificateTextDialog {

	public CertificateChainDialog(Context context, Certificate[] chain) {
		super(context, describe(chain));
	}

	private static String describe(Certificate[] chain) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < chain.length; i++) {
			if (i > 0) {
				// Certificates are separated by a blank line.
				text.append("\n\n");
			}
			if (chain[i] instanceof X509Certificate) {
				X509Certificate cert = (X509Certificate) chain[i];
				// X500Principal.getName() returns the RFC 2253 form of the name.
				text.append(cert.getSubjectX500Principal().getName()).append('\n');
				text.append(cert.getIssuerX500Principal().getName()).append('\n');
				// The dates use Date.toString, in the device's time zone.
				text.append(cert.getNotBefore()).append(" - ").append(cert.getNotAfter()).append('\n');
				// The serial number is written in hexadecimal.
				text.append(cert.getSerialNumber().toString(16));
			} else {
				// For a non-X.509 certificate, only its type name is shown.
				text.append(chain[i].getType());
			}
		}
		return text.toString();
	}
}
