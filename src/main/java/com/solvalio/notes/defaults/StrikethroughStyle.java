/*
 * Static defaults for strikethrough annotations: yellow colour at full opacity, with both flags
 * off.
 */
package com.solvalio.notes.defaults;

public class StrikethroughStyle {

	public static boolean saveAsDefault = false;
	public static boolean sticky = false;
	public static int color = 0xffffff00;
	public static int opacity = 0xff;

}
