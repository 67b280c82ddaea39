/*
 * Holds eight process-wide on/off switches in static fields and copies them to and from Android
 * shared preferences, each under its own fixed key. ViewerPrefs drives both directions: load fills
 * the fields when settings are read, and save writes them into the caller's editor, which the
 * caller must commit.
 */
package com.solvalio.settings;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class KeyPrefs {

	public static boolean formFill = false;
	public static boolean toolbarHide = false;
	public static boolean lockNavigation = false;
	public static boolean doubleTapAnnotation = false;
	public static boolean longPressTool = false;
	public static boolean tapPageCount = false;
	public static boolean longPressNext = false;
	public static boolean longPressPrev = false;

	
	/**
	 * Each key here must match the one in load, or a saved value is never read back.
	 */
	public static void save(Editor e){
		e.putBoolean("keyformfill", formFill);
		e.putBoolean("keytoolbarhide", toolbarHide);
		e.putBoolean("keylocknavigation", lockNavigation);
		e.putBoolean("keydoubletapannotation", doubleTapAnnotation);
		e.putBoolean("keylongpresstool", longPressTool);
		e.putBoolean("keytappagecount", tapPageCount);
		e.putBoolean("keylongpressnext", longPressNext);
		e.putBoolean("keylongpressprev", longPressPrev);
	}
	
	protected static void load(SharedPreferences p) {
		// A missing key reads as false, the same as the field defaults.
		formFill = p.getBoolean("keyformfill", false);
		toolbarHide = p.getBoolean("keytoolbarhide", false);
		lockNavigation = p.getBoolean("keylocknavigation", false);
		doubleTapAnnotation = p.getBoolean("keydoubletapannotation", false);
		longPressTool = p.getBoolean("keylongpresstool", false);
		tapPageCount = p.getBoolean("keytappagecount", false);
		longPressNext = p.getBoolean("keylongpressnext", false);
		longPressPrev = p.getBoolean("keylongpressprev", false);
	}
}
