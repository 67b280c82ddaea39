/*
 * Exposes what a signature states and the result of checking it, with CertificateInfo turning the
 * signer's certificate into display text.
 */
package com.solvalio.android.pdf.security.signature;

import com.solvalio.android.pdf.SignatureStatus;

import java.security.cert.X509Certificate;
import java.util.Date;

/**
 * What a signature says: signer, date, reason, location, certificate and the check result.
 */
public interface SignatureInfo {

	public CertificateInfo getCertificate();

	public SignatureStatus getStatus();

	public String getSigner();

	public Date getSignDate();

	public String getReason();

	public String getLocation();

	/** The signer's certificate, as text. */
	public static class CertificateInfo {
		private final X509Certificate certificate;

		public CertificateInfo(X509Certificate certificate) {
			this.certificate = certificate;
		}

		/** The certificate printed in full, or a note that the signature carries none. */
		public String getDescription() {
			// A null certificate is allowed and yields a fixed placeholder instead of throwing.
			// Otherwise the text is the certificate's own toString dump.
			return certificate != null ? certificate.toString() : "No certificate";
		}
	}
}
