package com.solvalio.cloud;

import com.solvalio.activities.viewer.ViewerActivity;
import com.solvalio.android.pdf.TrustedCertificates;
import com.solvalio.android.util.KeyStoreUtil;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public class CertificateStore {
	
	/**
	 * Loads the certificate store saved in the viewer's data directory, or a new empty one if none exists
	 * @return KeyStore instance
	 * @throws IOException thrown when the certificate store cannot be read
	 * @throws KeyStoreException thrown when the keystore cannot be created
	 * @throws NoSuchAlgorithmException thrown when the keystore's integrity cannot be checked
	 * @throws CertificateException thrown when a certificate cannot be loaded
	 */
	static public KeyStore loadKeyStore() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
		// Uses the same file name and password as saveKeyStore and loadTrustedCertificates;
		// changing only one leaves the others unable to read the store.
		File fCertStore = new File(ViewerActivity.getDataDirectory(), "qpdfcerts");
		
		return fCertStore.exists() ? KeyStoreUtil.load(fCertStore, "KEYSTORE_PASSWORD") : KeyStoreUtil.load(null, null);
	}
	
	/**
	 * Saves the keystore in the viewer's data directory
	 * @param store KeyStore instance to save
	 */
	static public void saveKeyStore(KeyStore store) {
		KeyStoreUtil.save(store, new File(ViewerActivity.getDataDirectory(), "qpdfcerts"), "KEYSTORE_PASSWORD".toCharArray());
	}
	
	/** 
	 * Loads the saved trusted certificates into the viewer
	 * @throws IOException thrown when the certificate store cannot be read
	 */
	static public void loadTrustedCertificates() throws IOException {
		File fCertStore = new File(ViewerActivity.getDataDirectory(), "qpdfcerts");
		
		// With no saved store, the trusted certificates are left as they are.
		if (!fCertStore.exists()) {
			return;
		}
		
		// Security errors are only logged, so an unreadable store does not stop the viewer, but
		// IOException still reaches the caller.
		try {
			KeyStore certStore = KeyStoreUtil.load(fCertStore, "KEYSTORE_PASSWORD");
			// A null result also leaves the trusted certificates unchanged.
			if (certStore == null) {
				return;
			}
			
			TrustedCertificates.setKeyStore(certStore);
		} catch (GeneralSecurityException e) {
			System.out.println("Unable to load PDF Studio trusted certificates"); //$NON-NLS-1$
		}
	}

}
