/*
 * Static defaults for note annotations: line width 20, yellow colour, and opacity 0x80, which is
 * 128 out of 255.
 */
package com.solvalio.notes.defaults;

public class NoteStyle {

	public static boolean saveAsDefault = false;
	public static boolean sticky = false;
	public static float lineWidth = 20;
	public static boolean visible = true;
	public static int color = 0xffffff00;
	public static int opacity = 0x80;

}
