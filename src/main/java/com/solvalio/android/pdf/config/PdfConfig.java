/*
 * Global static flag for the engine; it stays false until setEnabled is called.
 */
package com.solvalio.android.pdf.config;

/**
 * Engine on/off switch set at start-up.
 */
public class PdfConfig {
	private static boolean enabled;

	public static void setEnabled(boolean on) {
		enabled = on;
	}

	public static boolean isEnabled() {
		return enabled;
	}
}
