/*
 * Keeps one static, process-wide set of trusted X.509 certificates, which trust and setKeyStore
 * fill and isTrusted queries. Every method synchronises on the class, so the set is never read
 * while it is being filled.
 */
package com.solvalio.android.pdf;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

/**
 * The certificates whose signatures count as trusted: those of the certificate store and those
 * trusted since.
 */
public class TrustedCertificates {

	/**
	 * Membership uses X509Certificate.equals, which compares the encoded forms, so an equal
	 * certificate parsed separately still matches.
	 */
	private static final Set<X509Certificate> trusted = new HashSet<X509Certificate>();

	public static synchronized void trust(X509Certificate certificate) {
		trusted.add(certificate);
	}

	/** Trusts every certificate in the store. */
	public static synchronized void setKeyStore(KeyStore store) {
		try {
			Enumeration<String> aliases = store.aliases();
			while (aliases.hasMoreElements()) {
				Certificate c = store.getCertificate(aliases.nextElement());
				// Entries that are not X.509 certificates are skipped; earlier entries in the set
				// are kept, not cleared.
				if (c instanceof X509Certificate)
					trusted.add((X509Certificate) c);
			}
		} catch (KeyStoreException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	public static synchronized boolean isTrusted(X509Certificate certificate) {
		return trusted.contains(certificate);
	}
}
