/*
 * Reads and writes PKCS12 key stores through file streams: load either creates an empty store or
 * fills one from a file, and save writes a store back, closing its stream in every case.
 */
package com.solvalio.android.util;

import com.solvalio.android.logging.EngineLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/**
 * Loads and saves PKCS12 key stores.
 */
public class KeyStoreUtil {

	/** A null file gives an empty store. */
	public static KeyStore load(File file, String password) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
		KeyStore store = KeyStore.getInstance("PKCS12");
		if (file == null) {
			// A null stream initializes an empty store, and the password is ignored.
			store.load(null, null);
		} else {
			FileInputStream in = new FileInputStream(file);
			try {
				// A null password is passed on as a null char array.
				store.load(in, password != null ? password.toCharArray() : null);
			} finally {
				in.close();
			}
		}
		return store;
	}

	/** Failures are logged. */
	public static void save(KeyStore store, File file, char[] password) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				store.store(out, password);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			// Errors from opening, writing or closing are all logged here, and none reaches the
			// caller.
			EngineLog.error(e);
		}
	}
}
