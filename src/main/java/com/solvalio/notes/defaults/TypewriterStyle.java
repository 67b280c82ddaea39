/*
 * Static defaults for typewriter text: opaque black Helvetica at font size 12, full opacity, and
 * empty initial text.
 */
package com.solvalio.notes.defaults;

public class TypewriterStyle {
	
	public static boolean saveAsDefault = false;
	public static boolean sticky = false;

	public static int color = 0xff000000;
	public static int opacity = 0xff;
	public static String fontName = "helvetica";
	public static float fontSize = 12f;
	public static String text = "";

}
