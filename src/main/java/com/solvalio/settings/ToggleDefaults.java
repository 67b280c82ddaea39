/*
 * Holds two global boolean flags as static fields with their starting values.
 */
package com.solvalio.settings;

public class ToggleDefaults {
	
	public static boolean disabledFlag = false;
	public static boolean aspectLocked = true;
	
}
