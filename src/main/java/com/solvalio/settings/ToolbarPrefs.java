/*
 * Holds the annotation toolbar's setup in static fields: where it sits in portrait and landscape,
 * whether its buttons are large, and fourteen flags saying which tool buttons it shows. save
 * writes them all to the caller's editor, and load reads them back with the same defaults as the
 * field initializers, so a fresh install and a missing key behave alike.
 */
package com.solvalio.settings;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.solvalio.viewer.ToolbarPosition;

public class ToolbarPrefs {

	public static ToolbarPosition portraitLocation = ToolbarPosition.BOTTOM;
	public static ToolbarPosition landscapeLocation = ToolbarPosition.LEFT;
	public static boolean buttonSizeLarge = false;
	
	public static boolean showSquare = true;
	public static boolean showCircle = true;
	public static boolean showLine = true;
	public static boolean showInk = true;
	public static boolean showNote = true;
	public static boolean showFreeText = true;

	public static boolean showTypewriter = true;
	
	public static boolean showFreeHighlight = true;
	public static boolean showNewHighlight = true;
	public static boolean showUnderline = true;
	public static boolean showStrikethrough = true;

	public static boolean showSignature = true;
	public static boolean showImage = true;
	public static boolean showRubberStamp = true;
	
	public static void save(Editor e) {
		e.putBoolean("toolbarshowsquare", showSquare);
		e.putBoolean("toolbarshowcircle", showCircle);
		e.putBoolean("toolbarshowline", showLine);
		e.putBoolean("toolbarshowink", showInk);
		e.putBoolean("toolbarshownote", showNote);
		e.putBoolean("toolbarshowfreetext", showFreeText);
		e.putBoolean("toolbarshowtypewriter", showTypewriter);
		e.putBoolean("toolbarshowfreehighlight", showFreeHighlight);
		e.putBoolean("toolbarshownewhighlight", showNewHighlight);
		e.putBoolean("toolbarshowunderline", showUnderline);
		e.putBoolean("toolbarshowstrikethrough", showStrikethrough);
		e.putBoolean("toolbarshowsignature", showSignature);
		// The key string here and in load must stay identical as written; changing either one
		// orphans the stored value.
		e.putBoolean("toolbrashowimage", showImage);
		e.putBoolean("toolbarshowrubberstamp", showRubberStamp);
		
		e.putBoolean("toolbarbuttonsizelarge", buttonSizeLarge);
		// Positions are stored as text and read back with valueOf, so this relies on the enum's
		// toString giving its constant name.
		e.putString("toolbarlocationlandscape", landscapeLocation.toString());
		e.putString("toolbarlocationportrait", portraitLocation.toString());
	}
	
	protected static void load(SharedPreferences p) {
		// Defaults of true show every tool button when no value is stored.
		showSquare = p.getBoolean("toolbarshowsquare", true);
		showCircle = p.getBoolean("toolbarshowcircle", true);
		showLine = p.getBoolean("toolbarshowline", true);
		showInk = p.getBoolean("toolbarshowink", true);
		showNote = p.getBoolean("toolbarshownote", true);
		showFreeText = p.getBoolean("toolbarshowfreetext", true);
		showTypewriter = p.getBoolean("toolbarshowtypewriter", true);
		showFreeHighlight = p.getBoolean("toolbarshowfreehighlight", true);
		showNewHighlight = p.getBoolean("toolbarshownewhighlight", true);
		showUnderline = p.getBoolean("toolbarshowunderline", true);
		showStrikethrough = p.getBoolean("toolbarshowstrikethrough", true);
		showSignature = p.getBoolean("toolbarshowsignature", true);
		showImage = p.getBoolean("toolbrashowimage", true);
		showRubberStamp = p.getBoolean("toolbarshowrubberstamp", true);
		
		// A stored string that is not a ToolbarPosition name makes valueOf throw
		// IllegalArgumentException. It is not caught here, so buttonSizeLarge below is then not
		// read and the exception reaches the caller.
		portraitLocation = ToolbarPosition.valueOf(p.getString("toolbarlocationportrait", ToolbarPosition.BOTTOM.toString()));
		landscapeLocation = ToolbarPosition.valueOf(p.getString("toolbarlocationlandscape", ToolbarPosition.LEFT.toString()));
		
		buttonSizeLarge = p.getBoolean("toolbarbuttonsizelarge", false);
	}
}
