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

/**
 * Stores the annotation tool styles, which live in static fields, and reads them back. A key is
 * tied to a field only by its matching put and get pair, not by its text, so both methods must
 * always change together.
 */
public class AnnotationPreferences {

	/**
	 * Writes every style field. The caller owns the editor and must commit or apply it before
	 * anything is stored.
	 */
	public static void saveToPreferences(SharedPreferences.Editor edit) {
		edit.putBoolean("circleissticky", CircleStyle.locked);
		edit.putBoolean("circleissaveasdefault", CircleStyle.hidden);
		edit.putInt("circlestrokecolor", CircleStyle.strokeColor);
		edit.putInt("circlefillcolor", CircleStyle.fillColor);
		edit.putBoolean("circlehasfillcolor", CircleStyle.filled);
		edit.putFloat("circlestrokewidth", CircleStyle.lineWidth);
		edit.putInt("circlestrokealpha", CircleStyle.opacity);

		// The free text fields match keys by pairing, not by name. For example, borderColor is
		// stored under "freetextstrokecolor".
		edit.putBoolean("freetextissticky", FreeTextStyle.italic);
		edit.putBoolean("freetextissaveasdefault", FreeTextStyle.bold);
		edit.putInt("freetextstrokecolor", FreeTextStyle.borderColor);
		edit.putBoolean("freetexthasfillcolor", FreeTextStyle.filled);
		edit.putInt("freetextfillcolor", FreeTextStyle.fillColor);
		edit.putFloat("freetextstrokewidth", FreeTextStyle.borderWidth);
		edit.putInt("freetexttextcolor", FreeTextStyle.textColor);
		// The font size is cut to an int before storing, so 12.5 is saved and reloaded as 12.
		edit.putInt("freetexttextsize", (int) FreeTextStyle.fontSize);
		edit.putString("freetexttextfont", FreeTextStyle.fontName);
		edit.putInt("freetexttextalpha", FreeTextStyle.opacity);

		edit.putBoolean("highlightissticky", HighlightStyle.locked);
		edit.putBoolean("highlightissaveasdefault", HighlightStyle.hidden);
		edit.putInt("highlightstrokecolor", HighlightStyle.color);

		// LineStyle uses the "ink" keys and InkStyle uses the "line" keys, and loading reads them
		// back the same way. Renaming one side alone would swap or reset both styles.
		edit.putBoolean("inkissticky", LineStyle.locked);
		edit.putBoolean("inkissaveasdefault", LineStyle.hidden);
		edit.putInt("inkstrokecolor", LineStyle.color);
		edit.putFloat("inkstrokewidth", LineStyle.lineWidth);
		edit.putInt("inkstrokealpha", LineStyle.opacity);

		// NoteStyle uses the "freehiglight" keys, UnderlineStyle the "note" keys and FreehandStyle
		// the "underline" keys. These strings identify stored values and must stay as they are.
		edit.putBoolean("freehiglightissticky", NoteStyle.locked);
		edit.putBoolean("freehiglightissaveasdefault", NoteStyle.open);
		edit.putInt("freehiglightstrokecolor", NoteStyle.color);
		edit.putFloat("freehiglightstrokewidth", NoteStyle.lineWidth);
		edit.putInt("freehiglightstrokealpha", NoteStyle.opacity);

		edit.putBoolean("lineissticky", InkStyle.locked);
		edit.putBoolean("lineissaveasdefault", InkStyle.hidden);
		edit.putInt("linestrokecolor", InkStyle.strokeColor);
		edit.putInt("linefillcolor", InkStyle.fillColor);
		edit.putBoolean("linehasfill", InkStyle.filled);
		edit.putFloat("linestrokewidth", InkStyle.lineWidth);
		edit.putInt("linestart", InkStyle.lineStart);
		edit.putInt("lineend", InkStyle.lineEnd);
		edit.putInt("linealpha", InkStyle.opacity);

		edit.putBoolean("strikethroughissticky", StrikethroughStyle.locked);
		edit.putBoolean("strikethroughissaveasdefault", StrikethroughStyle.hidden);
		edit.putInt("strikethroughstrokecolor", StrikethroughStyle.color);
		edit.putInt("strikethroughstrokealpha", StrikethroughStyle.opacity);

		edit.putBoolean("squareissticky", SquareStyle.locked);
		edit.putBoolean("squareissaveasdefault", SquareStyle.hidden);
		edit.putInt("squarestrokecolor", SquareStyle.strokeColor);
		edit.putInt("squarefillcolor", SquareStyle.fillColor);
		edit.putBoolean("squarehasfillcolor", SquareStyle.filled);
		edit.putFloat("squarestrokewidth", SquareStyle.lineWidth);
		edit.putInt("squarealpha", SquareStyle.opacity);

		edit.putBoolean("noteissticky", UnderlineStyle.locked);
		edit.putBoolean("noteissaveasdefault", UnderlineStyle.hidden);
		edit.putInt("notestrokecolor", UnderlineStyle.color);
		edit.putInt("notealpha", UnderlineStyle.opacity);

		edit.putBoolean("typewriterissticky", TypewriterStyle.italic);
		edit.putBoolean("typewriterissaveasdefault", TypewriterStyle.bold);
		edit.putInt("typewritertextcolor", TypewriterStyle.color);
		edit.putInt("typewritertextsize", (int) TypewriterStyle.fontSize);
		// These two keys start with "typerwriter" while the other typewriter keys start with
		// "typewriter". loadFromPreferences uses the same strings.
		edit.putString("typerwritertextfont", TypewriterStyle.fontName);
		edit.putInt("typerwritertextalpha", TypewriterStyle.opacity);

		edit.putBoolean("underlineissticky", FreehandStyle.locked);
		edit.putBoolean("underlineissaveasdefault", FreehandStyle.hidden);
		edit.putInt("underlinestrokecolor", FreehandStyle.color);
		edit.putInt("underlinestrokealpha", FreehandStyle.opacity);
	}

	/**
	 * Reads every style field and falls back to the default shown for any key not yet stored, so a
	 * first run gets these values. Ranges are not checked.
	 */
	protected static void loadFromPreferences(SharedPreferences prefs) {
		CircleStyle.locked = prefs.getBoolean("circleissticky", false);
		CircleStyle.hidden = prefs.getBoolean("circleissaveasdefault", true);
		CircleStyle.strokeColor = prefs.getInt("circlestrokecolor", Color.RED);
		CircleStyle.fillColor = prefs.getInt("circlefillcolor", Color.RED);
		CircleStyle.filled = prefs.getBoolean("circlehasfillcolor", false);
		CircleStyle.lineWidth = prefs.getFloat("circlestrokewidth", 2f);
		CircleStyle.opacity = prefs.getInt("circlestrokealpha", 255);

		FreeTextStyle.italic = prefs.getBoolean("freetextissticky", false);
		FreeTextStyle.bold = prefs.getBoolean("freetextissaveasdefault", true);
		FreeTextStyle.borderColor = prefs.getInt("freetextstrokecolor", Color.RED);
		FreeTextStyle.filled = prefs.getBoolean("freetexthasfillcolor", false);
		FreeTextStyle.fillColor = prefs.getInt("freetextfillcolor", Color.RED);
		FreeTextStyle.borderWidth = prefs.getFloat("freetextstrokewidth", 2.0f);
		FreeTextStyle.textColor = prefs.getInt("freetexttextcolor", Color.BLACK);
		// Sizes come back as whole numbers because they were stored with putInt.
		FreeTextStyle.fontSize = prefs.getInt("freetexttextsize", 12);
		FreeTextStyle.fontName = prefs.getString("freetexttextfont", "helvetica");
		FreeTextStyle.opacity = prefs.getInt("freetexttextalpha", 255);

		HighlightStyle.locked = prefs.getBoolean("highlightissticky", false);
		HighlightStyle.hidden = prefs.getBoolean("highlightissaveasdefault", true);
		HighlightStyle.color = prefs.getInt("highlightstrokecolor", Color.YELLOW);

		LineStyle.locked = prefs.getBoolean("inkissticky", false);
		LineStyle.hidden = prefs.getBoolean("inkissaveasdefault", true);
		LineStyle.color = prefs.getInt("inkstrokecolor", Color.RED);
		LineStyle.lineWidth = prefs.getFloat("inkstrokewidth", 2f);
		LineStyle.opacity = prefs.getInt("inkstrokealpha", 255);

		NoteStyle.locked = prefs.getBoolean("freehiglightissticky", false);
		NoteStyle.open = prefs.getBoolean("freehiglightissaveasdefault", true);
		NoteStyle.color = prefs.getInt("freehiglightstrokecolor", Color.YELLOW);
		NoteStyle.lineWidth = prefs.getFloat("freehiglightstrokewidth", 20f);
		// This style defaults to half opacity, 128 of 255. Every other style defaults to 255.
		NoteStyle.opacity = prefs.getInt("freehiglightstrokealpha", 128);

		InkStyle.locked = prefs.getBoolean("lineissticky", false);
		InkStyle.hidden = prefs.getBoolean("lineissaveasdefault", true);
		InkStyle.strokeColor = prefs.getInt("linestrokecolor", Color.RED);
		InkStyle.fillColor = prefs.getInt("linefillcolor", Color.RED);
		InkStyle.filled = prefs.getBoolean("linehasfill", false);
		InkStyle.lineWidth = prefs.getFloat("linestrokewidth", 2f);
		// lineEnd pairs with "lineend" and lineStart with "linestart", the same pairing the save
		// method uses.
		InkStyle.lineEnd = prefs.getInt("lineend", 0);
		InkStyle.lineStart = prefs.getInt("linestart", 0);
		InkStyle.opacity = prefs.getInt("linealpha", 255);

		StrikethroughStyle.locked = prefs.getBoolean("strikethroughissticky", false);
		StrikethroughStyle.hidden = prefs.getBoolean("strikethroughissaveasdefault", true);
		StrikethroughStyle.color = prefs.getInt("strikethroughstrokecolor", Color.RED);
		StrikethroughStyle.opacity = prefs.getInt("strikethroughstrokealpha", 255);

		SquareStyle.locked = prefs.getBoolean("squareissticky", false);
		SquareStyle.hidden = prefs.getBoolean("squareissaveasdefault", true);
		SquareStyle.strokeColor = prefs.getInt("squarestrokecolor", Color.RED);
		SquareStyle.fillColor = prefs.getInt("squarefillcolor", Color.RED);
		SquareStyle.filled = prefs.getBoolean("squarehasfillcolor", false);
		SquareStyle.lineWidth = prefs.getFloat("squarestrokewidth", 2f);
		SquareStyle.opacity = prefs.getInt("squarealpha", 255);

		UnderlineStyle.locked = prefs.getBoolean("noteissticky", false);
		UnderlineStyle.hidden = prefs.getBoolean("noteissaveasdefault", true);
		UnderlineStyle.color = prefs.getInt("notestrokecolor", Color.YELLOW);
		UnderlineStyle.opacity = prefs.getInt("notealpha", 255);

		TypewriterStyle.italic = prefs.getBoolean("typewriterissticky", false);
		TypewriterStyle.bold = prefs.getBoolean("typewriterissaveasdefault", true);
		TypewriterStyle.color = prefs.getInt("typewritertextcolor", Color.BLACK);
		TypewriterStyle.fontSize = prefs.getInt("typewritertextsize", 12);
		TypewriterStyle.fontName = prefs.getString("typerwritertextfont", "helvetica");
		TypewriterStyle.opacity = prefs.getInt("typerwritertextalpha", 255);

		FreehandStyle.locked = prefs.getBoolean("underlineissticky", false);
		FreehandStyle.hidden = prefs.getBoolean("underlineissaveasdefault", true);
		FreehandStyle.color = prefs.getInt("underlinestrokecolor", Color.GREEN);
		FreehandStyle.opacity = prefs.getInt("underlinestrokealpha", 255);
	}                    
}
