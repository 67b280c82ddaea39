/*
 * Static defaults for freehand annotations: opaque green colour at opacity 0xff.
 */
package com.solvalio.notes.defaults;

public class FreehandStyle {

	public static boolean saveAsDefault = false;
	public static boolean sticky = false;
	public static int color = 0xff00ff00;
	public static int opacity = 0xff;

}
