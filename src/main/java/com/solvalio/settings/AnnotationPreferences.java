/*
 * Copies the static default-style fields of each annotation type to and from SharedPreferences.
 * Save and load use the same key strings field for field, and those strings are the only link
 * between them. Some key prefixes name a different annotation type than the class they hold, so
 * keys must be read in pairs. Changing one key on only one side loses the stored value: load then
 * falls back to its default.
 */
package com.solvalio.settings;

import android.content.SharedPreferences;
import android.graphics.Color;

import com.solvalio.notes.defaults.CircleStyle;
import com.solvalio.notes.defaults.FreeTextStyle;
import com.solvalio.notes.defaults.FreehandStyle;
import com.solvalio.notes.defaults.HighlightStyle;
import com.solvalio.notes.defaults.InkStyle;
import com.solvalio.notes.defaults.LineStyle;
import com.solvalio.notes.defaults.NoteStyle;
import com.solvalio.notes.defaults.SquareStyle;
import com.solvalio.notes.defaults.StrikethroughStyle;
import com.solvalio.notes.defaults.TypewriterStyle;
import com.solvalio.notes.defaults.UnderlineStyle;

public class AnnotationPreferences {

	/**
	 * Writes every style value into the given editor but does not commit. The caller must commit
	 * or apply the editor to store them.
	 */
	public static void saveToPreferences(SharedPreferences.Editor edit) {
		// Circle values: two flags, stroke and fill colours, a fill flag, a float stroke width and
		// an int opacity.
		edit.putBoolean("circleissticky", CircleStyle.sticky);
		edit.putBoolean("circleissaveasdefault", CircleStyle.saveAsDefault);
		edit.putInt("circlestrokecolor", CircleStyle.strokeColor);
		edit.putInt("circlefillcolor", CircleStyle.fillColor);
		edit.putBoolean("circlehasfillcolor", CircleStyle.filled);
		edit.putFloat("circlestrokewidth", CircleStyle.lineWidth);
		edit.putInt("circlestrokealpha", CircleStyle.opacity);

		// The free text fields match keys by pairing, not by name. For example, borderColor is
		// stored under "freetextstrokecolor".
		edit.putBoolean("freetextissticky", FreeTextStyle.sticky);
		edit.putBoolean("freetextissaveasdefault", FreeTextStyle.saveAsDefault);
		edit.putInt("freetextstrokecolor", FreeTextStyle.borderColor);
		edit.putBoolean("freetexthasfillcolor", FreeTextStyle.filled);
		edit.putInt("freetextfillcolor", FreeTextStyle.fillColor);
		edit.putFloat("freetextstrokewidth", FreeTextStyle.borderWidth);
		edit.putInt("freetexttextcolor", FreeTextStyle.textColor);
		// The cast drops any fraction, so a size of 12.5 is stored as 12. Load reads it back as an
		// int.
		edit.putInt("freetexttextsize", (int) FreeTextStyle.fontSize);
		edit.putString("freetexttextfont", FreeTextStyle.fontName);
		edit.putInt("freetexttextalpha", FreeTextStyle.opacity);

		// Only these three highlight values are saved.
		edit.putBoolean("highlightissticky", HighlightStyle.sticky);
		edit.putBoolean("highlightissaveasdefault", HighlightStyle.saveAsDefault);
		edit.putInt("highlightstrokecolor", HighlightStyle.color);

		// LineStyle is saved under "ink" keys, and load reads the same keys back into LineStyle.
		edit.putBoolean("inkissticky", LineStyle.sticky);
		edit.putBoolean("inkissaveasdefault", LineStyle.saveAsDefault);
		edit.putInt("inkstrokecolor", LineStyle.color);
		edit.putFloat("inkstrokewidth", LineStyle.lineWidth);
		edit.putInt("inkstrokealpha", LineStyle.opacity);

		// NoteStyle is saved under keys that begin with "freehiglight", spelled as shown.
		edit.putBoolean("freehiglightissticky", NoteStyle.sticky);
		edit.putBoolean("freehiglightissaveasdefault", NoteStyle.saveAsDefault);
		edit.putInt("freehiglightstrokecolor", NoteStyle.color);
		edit.putFloat("freehiglightstrokewidth", NoteStyle.lineWidth);
		edit.putInt("freehiglightstrokealpha", NoteStyle.opacity);

		// InkStyle is saved under "line" keys, including the int line start and end values.
		edit.putBoolean("lineissticky", InkStyle.sticky);
		edit.putBoolean("lineissaveasdefault", InkStyle.saveAsDefault);
		edit.putInt("linestrokecolor", InkStyle.strokeColor);
		edit.putInt("linefillcolor", InkStyle.fillColor);
		edit.putBoolean("linehasfill", InkStyle.filled);
		edit.putFloat("linestrokewidth", InkStyle.lineWidth);
		edit.putInt("linestart", InkStyle.lineStart);
		edit.putInt("lineend", InkStyle.lineEnd);
		edit.putInt("linealpha", InkStyle.opacity);

		edit.putBoolean("strikethroughissticky", StrikethroughStyle.sticky);
		edit.putBoolean("strikethroughissaveasdefault", StrikethroughStyle.saveAsDefault);
		edit.putInt("strikethroughstrokecolor", StrikethroughStyle.color);
		edit.putInt("strikethroughstrokealpha", StrikethroughStyle.opacity);

		edit.putBoolean("squareissticky", SquareStyle.sticky);
		edit.putBoolean("squareissaveasdefault", SquareStyle.saveAsDefault);
		edit.putInt("squarestrokecolor", SquareStyle.strokeColor);
		edit.putInt("squarefillcolor", SquareStyle.fillColor);
		edit.putBoolean("squarehasfillcolor", SquareStyle.filled);
		edit.putFloat("squarestrokewidth", SquareStyle.lineWidth);
		edit.putInt("squarealpha", SquareStyle.opacity);

		// UnderlineStyle is saved under "note" keys.
		edit.putBoolean("noteissticky", UnderlineStyle.sticky);
		edit.putBoolean("noteissaveasdefault", UnderlineStyle.saveAsDefault);
		edit.putInt("notestrokecolor", UnderlineStyle.color);
		edit.putInt("notealpha", UnderlineStyle.opacity);

		edit.putBoolean("typewriterissticky", TypewriterStyle.sticky);
		edit.putBoolean("typewriterissaveasdefault", TypewriterStyle.saveAsDefault);
		edit.putInt("typewritertextcolor", TypewriterStyle.color);
		// Like the free text size, the typewriter font size loses its fraction when cast.
		edit.putInt("typewritertextsize", (int) TypewriterStyle.fontSize);
		// The font and alpha keys use the spelling "typerwriter", unlike the other typewriter
		// keys. Load uses the same spellings.
		edit.putString("typerwritertextfont", TypewriterStyle.fontName);
		edit.putInt("typerwritertextalpha", TypewriterStyle.opacity);

		// FreehandStyle is saved under "underline" keys.
		edit.putBoolean("underlineissticky", FreehandStyle.sticky);
		edit.putBoolean("underlineissaveasdefault", FreehandStyle.saveAsDefault);
		edit.putInt("underlinestrokecolor", FreehandStyle.color);
		edit.putInt("underlinestrokealpha", FreehandStyle.opacity);
	}

	/**
	 * Each getter returns its default when the key is missing, for example before the first save.
	 * SharedPreferences throws ClassCastException if a key was stored with a different type.
	 */
	protected static void loadFromPreferences(SharedPreferences prefs) {
		CircleStyle.sticky = prefs.getBoolean("circleissticky", false);
		CircleStyle.saveAsDefault = prefs.getBoolean("circleissaveasdefault", true);
		CircleStyle.strokeColor = prefs.getInt("circlestrokecolor", Color.RED);
		CircleStyle.fillColor = prefs.getInt("circlefillcolor", Color.RED);
		CircleStyle.filled = prefs.getBoolean("circlehasfillcolor", false);
		CircleStyle.lineWidth = prefs.getFloat("circlestrokewidth", 2f);
		// Opacity is on the 0 to 255 alpha scale, so the default of 255 means fully opaque.
		CircleStyle.opacity = prefs.getInt("circlestrokealpha", 255);

		FreeTextStyle.sticky = prefs.getBoolean("freetextissticky", false);
		FreeTextStyle.saveAsDefault = prefs.getBoolean("freetextissaveasdefault", true);
		FreeTextStyle.borderColor = prefs.getInt("freetextstrokecolor", Color.RED);
		FreeTextStyle.filled = prefs.getBoolean("freetexthasfillcolor", false);
		FreeTextStyle.fillColor = prefs.getInt("freetextfillcolor", Color.RED);
		FreeTextStyle.borderWidth = prefs.getFloat("freetextstrokewidth", 2.0f);
		FreeTextStyle.textColor = prefs.getInt("freetexttextcolor", Color.BLACK);
		// The size is stored as an int and then assigned back to the style's size field.
		FreeTextStyle.fontSize = prefs.getInt("freetexttextsize", 12);
		FreeTextStyle.fontName = prefs.getString("freetexttextfont", "helvetica");
		FreeTextStyle.opacity = prefs.getInt("freetexttextalpha", 255);

		HighlightStyle.sticky = prefs.getBoolean("highlightissticky", false);
		HighlightStyle.saveAsDefault = prefs.getBoolean("highlightissaveasdefault", true);
		HighlightStyle.color = prefs.getInt("highlightstrokecolor", Color.YELLOW);

		LineStyle.sticky = prefs.getBoolean("inkissticky", false);
		LineStyle.saveAsDefault = prefs.getBoolean("inkissaveasdefault", true);
		LineStyle.color = prefs.getInt("inkstrokecolor", Color.RED);
		LineStyle.lineWidth = prefs.getFloat("inkstrokewidth", 2f);
		LineStyle.opacity = prefs.getInt("inkstrokealpha", 255);

		NoteStyle.sticky = prefs.getBoolean("freehiglightissticky", false);
		NoteStyle.saveAsDefault = prefs.getBoolean("freehiglightissaveasdefault", true);
		NoteStyle.color = prefs.getInt("freehiglightstrokecolor", Color.YELLOW);
		// NoteStyle has wider and lighter defaults than the other styles: a width of 20 and an
		// opacity of 128, which is about half transparent.
		NoteStyle.lineWidth = prefs.getFloat("freehiglightstrokewidth", 20f);
		NoteStyle.opacity = prefs.getInt("freehiglightstrokealpha", 128);

		InkStyle.sticky = prefs.getBoolean("lineissticky", false);
		InkStyle.saveAsDefault = prefs.getBoolean("lineissaveasdefault", true);
		InkStyle.strokeColor = prefs.getInt("linestrokecolor", Color.RED);
		InkStyle.fillColor = prefs.getInt("linefillcolor", Color.RED);
		InkStyle.filled = prefs.getBoolean("linehasfill", false);
		InkStyle.lineWidth = prefs.getFloat("linestrokewidth", 2f);
		// lineEnd pairs with "lineend" and lineStart with "linestart", the same pairing the save
		// method uses.
		InkStyle.lineEnd = prefs.getInt("lineend", 0);
		InkStyle.lineStart = prefs.getInt("linestart", 0);
		InkStyle.opacity = prefs.getInt("linealpha", 255);

		StrikethroughStyle.sticky = prefs.getBoolean("strikethroughissticky", false);
		StrikethroughStyle.saveAsDefault = prefs.getBoolean("strikethroughissaveasdefault", true);
		StrikethroughStyle.color = prefs.getInt("strikethroughstrokecolor", Color.RED);
		StrikethroughStyle.opacity = prefs.getInt("strikethroughstrokealpha", 255);

		SquareStyle.sticky = prefs.getBoolean("squareissticky", false);
		SquareStyle.saveAsDefault = prefs.getBoolean("squareissaveasdefault", true);
		SquareStyle.strokeColor = prefs.getInt("squarestrokecolor", Color.RED);
		SquareStyle.fillColor = prefs.getInt("squarefillcolor", Color.RED);
		SquareStyle.filled = prefs.getBoolean("squarehasfillcolor", false);
		SquareStyle.lineWidth = prefs.getFloat("squarestrokewidth", 2f);
		SquareStyle.opacity = prefs.getInt("squarealpha", 255);

		// UnderlineStyle defaults to yellow under "notestrokecolor".
		UnderlineStyle.sticky = prefs.getBoolean("noteissticky", false);
		UnderlineStyle.saveAsDefault = prefs.getBoolean("noteissaveasdefault", true);
		UnderlineStyle.color = prefs.getInt("notestrokecolor", Color.YELLOW);
		UnderlineStyle.opacity = prefs.getInt("notealpha", 255);

		TypewriterStyle.sticky = prefs.getBoolean("typewriterissticky", false);
		TypewriterStyle.saveAsDefault = prefs.getBoolean("typewriterissaveasdefault", true);
		TypewriterStyle.color = prefs.getInt("typewritertextcolor", Color.BLACK);
		TypewriterStyle.fontSize = prefs.getInt("typewritertextsize", 12);
		TypewriterStyle.fontName = prefs.getString("typerwritertextfont", "helvetica");
		TypewriterStyle.opacity = prefs.getInt("typerwritertextalpha", 255);

		// FreehandStyle values come from the "underline" keys, and its colour defaults to green.
		FreehandStyle.sticky = prefs.getBoolean("underlineissticky", false);
		FreehandStyle.saveAsDefault = prefs.getBoolean("underlineissaveasdefault", true);
		FreehandStyle.color = prefs.getInt("underlinestrokecolor", Color.GREEN);
		FreehandStyle.opacity = prefs.getInt("underlinestrokealpha", 255);
	}                    
}
