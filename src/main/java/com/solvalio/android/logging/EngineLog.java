/*
 * Writes exceptions at error level and messages at debug level to the Android log, all under one
 * tag.
 */
package com.solvalio.android.logging;

import android.util.Log;

/**
 * Engine logging.
 */
public class EngineLog {
	private static final String TAG = "PdfEngine";

	public static void logException(Exception e) {
		// String.valueOf turns a null exception message into the text "null".
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}

	public static void error(Throwable t) {
		Log.e(TAG, String.valueOf(t.getMessage()), t);
	}

	public static void log(String message) {
		Log.d(TAG, message);
	}
}
