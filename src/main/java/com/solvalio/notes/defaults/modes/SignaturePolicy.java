/*
 * Holds process-wide signature settings in statics: the current mode, which starts as the never
 * mode, plus a modified flag that starts false and an enabled flag that starts true. Modes are
 * plain strings, so setCurrentMode stores any value it is given. The three public mode fields can
 * themselves be reassigned.
 */
package com.solvalio.notes.defaults.modes;

public final class SignaturePolicy {

	public static String alwaysMode = "always";
	public static String promptMode = "prompt";
	public static String neverMode = "never";

	private static String currentMode = SignaturePolicy.neverMode;
	private static boolean modified = false;
	private static boolean enabled = true;

	public static String getCurrentMode() {
		return currentMode;
	}

	public static void setCurrentMode(String currentMode) {
		SignaturePolicy.currentMode = currentMode;
	}

	public static void setModified(boolean modified) {
		SignaturePolicy.modified = modified;
	}

	public static void setEnabled(boolean enabled) {
		SignaturePolicy.enabled = enabled;
	}

	public static boolean isModified() {
		return modified;
	}

	public static boolean isEnabled() {
		return enabled;
	}

}
