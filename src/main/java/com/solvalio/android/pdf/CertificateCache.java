/*
 * Adds certificates to the shared trusted set kept by TrustedCertificates, through its static
 * trust method.
 */
package com.solvalio.android.pdf;

import java.security.cert.X509Certificate;

/**
 * The trusted certificates under the name the certificate maker uses.
 */
public class CertificateCache extends TrustedCertificates {

	public static void add(X509Certificate certificate) {
		trust(certificate);
	}
}
