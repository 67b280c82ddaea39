/*
 * Mutable static defaults for line annotations: width 1, visible, opaque black, full opacity, and
 * both flags off.
 */
package com.solvalio.notes.defaults;

public class LineStyle {

	public static boolean saveAsDefault = false;
	public static boolean sticky = false;
	public static float lineWidth = 1;
	public static boolean visible = true;
	public static int color = 0xff000000;
	public static int opacity = 0xff;

}
