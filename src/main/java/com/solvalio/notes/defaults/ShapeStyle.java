/*
 * Plain public static fields with no accessors, so a change is seen by every later reader in the
 * process.
 */
package com.solvalio.notes.defaults;

/**
 * Last-used style of other shape annotations, kept while followLastUsed is set. Shared mutable
 * static defaults.
 */
public class ShapeStyle {

	public static boolean followLastUsed = false;
	public static float borderWidth = 5;
	public static int borderColor = 0xffff0000;
	public static int fillColor = 0xffff0000;

}
