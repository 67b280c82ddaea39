package com.solvalio.notes.defaults;

public class InkStyle {
	public static boolean saveAsDefault = false;
	public static boolean sticky = false;
	public static float lineWidth = 5;
	public static boolean visible = true;
	public static int strokeColor = 0xffff0000;
	public static boolean filled = false;
	public static int fillColor = 0xffff0000;
	public static int opacity = 0xff;
	
	/**
	 * Both line-ending style indexes start at zero; these statics are shared and mutable.
	 */
	public static int lineEnd = 0;
	public static int lineStart = 0;
}
