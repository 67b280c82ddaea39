package com.solvalio.notes.defaults;

/**
 * Shared mutable static defaults; a change affects every later reader.
 */
public class CircleStyle {

	public static boolean hidden = false;
	public static boolean locked = false;
	public static float lineWidth = 5;
	public static boolean visible = true;
	public static int strokeColor = 0xffff0000;

	public static boolean filled = false;
	public static int fillColor = 0xffff0000;

	public static int opacity = 255;

}
