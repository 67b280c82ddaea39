/*
 * Static helpers for certificate work. They read the first value of a distinguished-name field,
 * find an unused keystore alias, and convert generic certificates to X.509 ones by passing their
 * encoded bytes back through a CertificateFactory.
 */
package com.solvalio.notes.annotations.certificates;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.jce.X509Principal;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Vector;

public class CertificateUtils {
	
	/**
	 * Get the first value of the given distinguished name field
	 */
	public static String getFirstValue(X509Principal dname, ASN1ObjectIdentifier id) {
		// Returns null when the field is absent or has no values; when there are several values,
		// only the first is used.
		Vector<? extends Object>values = dname.getValues(id);
		if (values != null && values.size() > 0)
			return values.get(0).toString();
		return null;
	}
	
	/**
	 * Grab a free alias name
	 */
	public static String nextFreeAlias(String name, KeyStore keyStore) throws KeyStoreException{
		// Numbering starts at 1, so for the name "key" with "key1" and "key2" taken, the result is
		// "key3"; the bare name is never returned.
		int i = 1;
		String freeAlias;
		freeAlias = name + i;
		while(keyStore.containsAlias(freeAlias)){
			i++;
			freeAlias = name + i;	
		}
		return freeAlias;
	}
	
	public static X509Certificate toX509(Certificate cert) throws CertificateException {
		CertificateFactory factory = CertificateFactory.getInstance("X.509");
		return (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(cert.getEncoded()));
	}
	
	// falls back to the BC provider when the default factory fails
	public static X509Certificate[] toX509Array(Certificate[] chain) throws NoSuchProviderException, CertificateException {
		X509Certificate[] x509Chain = new X509Certificate[chain.length];
		
		// The output keeps the length and order of the input chain, and an empty chain yields an
		// empty array.
		for (int i = 0; i < chain.length; i++) {
			try {
				// If the default factory throws, only this entry is retried with the BC provider,
				// and exceptions from that retry propagate.
				x509Chain[i] = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(chain[i].getEncoded()));
			} catch (Exception e) {
				x509Chain[i] = (X509Certificate) CertificateFactory.getInstance("X.509", "BC").generateCertificate(new ByteArrayInputStream(chain[i].getEncoded()));
			}
		}
		
		return x509Chain;
	}
}
