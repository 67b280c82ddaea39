/*
 * Mutable static defaults for square annotations, equal to the circle defaults: a red stroke of
 * width 5, a red fill colour that is off by default, and opacity 0xff.
 */
package com.solvalio.notes.defaults;

public class SquareStyle {

	public static boolean saveAsDefault = false;
	public static boolean sticky = false;
	public static float lineWidth = 5;
	public static boolean visible = true;
	public static int strokeColor = 0xffff0000;

	public static boolean filled = false;
	public static int fillColor = 0xffff0000;

	public static int opacity = 0xff;

}
