package com.solvalio.notes.defaults;

public class FreeTextStyle {
	
	public static boolean saveAsDefault = false;
	public static boolean sticky = false;

	public static float borderWidth = 5f;
	public static int borderColor = 0xffff0000;
	public static boolean filled = false; 
	public static int fillColor = 0xffff0000; 
	/**
	 * The text colour default differs from the border and fill colours; opacity 0xff is 255.
	 */
	public static int textColor = 0xff000000;
	public static int opacity = 0xff;
	public static String fontName = "helvetica";
	public static float fontSize = 12f;

}
