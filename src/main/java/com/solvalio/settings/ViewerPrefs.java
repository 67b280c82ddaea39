/*
 * Extends the base viewer settings with flattening and field-highlight options, the annotation
 * author and a run counter. It is the single entry point that loads and saves every settings group
 * in this package. readSettings and writeSettings call the superclass first, then the helper
 * classes, then handle their own keys.
 */
package com.solvalio.settings;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.solvalio.android.pdf.PdfLibrary;

public class ViewerPrefs extends ViewerSettings {

	public static boolean flattenAnnotsOnSave;
	public static boolean flattenFieldsOnSave;
	public static boolean flattenAnnotsOnSend;
	public static boolean flattenFieldsOnSend;
	public static boolean highlightFields;

	/**
	 * It is neither read from nor written to preferences here.
	 */
	public static int maxSizeBytes = 512000;
	public static String annotationAuthor;
	public static int runCount = 0;

	public ViewerPrefs(SharedPreferences prefs) {
		super(prefs);
	}
	
	/**
	 * Stores the flag and also pushes it into PdfLibrary, so the library receives the new value as
	 * well.
	 */
	public static void setHighlightFields(boolean enabled) {
		highlightFields = enabled;
		PdfLibrary.setHighlightFields(highlightFields);
	}

	public static boolean getHighlightFields() {
		return highlightFields;
	}

	@Override
	protected void readSettings() {
		super.readSettings();

		flattenAnnotsOnSave = preferences.getBoolean("flattenannotssave", false);
		flattenFieldsOnSave = preferences.getBoolean("flattenfieldssave", false);
		flattenAnnotsOnSend = preferences.getBoolean("flattenannotssend", false);
		flattenFieldsOnSend = preferences.getBoolean("flattenfieldssend", false);
		// Read through the setter so PdfLibrary gets the stored value, defaulting to true.
		setHighlightFields(preferences.getBoolean("highlightfields", true));
		annotationAuthor = preferences.getString("annotationauthor", "Default");
		PdfLibrary.setAuthorName(annotationAuthor);
		runCount = preferences.getInt("runcount", 0);
		
		// Groups load in this order; an exception escaping one, such as a bad toolbar position in
		// ToolbarPrefs.load, skips the groups after it.
		AnnotationPreferences.loadFromPreferences(preferences);
		ToolbarPrefs.load(preferences);
		RecentColors.loadFromPreferences(preferences);
		KeyPrefs.load(preferences);
		SignaturePrefs.load(preferences);
		JavaScriptPreferences.loadFromPreferences(preferences);
	}

	@Override
	protected void writeSettings(Editor editor) {
		super.writeSettings(editor);

		AnnotationPreferences.saveToPreferences(editor);
		
		ToolbarPrefs.save(editor);
		RecentColors.saveToPreferences(editor);
		KeyPrefs.save(editor);
		SignaturePrefs.save(editor);
		JavaScriptPreferences.saveToPreferences(editor);
		editor.putBoolean("flattenannotssave", flattenAnnotsOnSave);
		editor.putBoolean("flattenfieldssave", flattenFieldsOnSave);
		editor.putBoolean("flattenannotssend", flattenAnnotsOnSend);
		editor.putBoolean("flattenfieldssend", flattenFieldsOnSend);
		editor.putBoolean("highlightfields", highlightFields);
		editor.putString("annotationauthor", annotationAuthor);
		editor.putInt("runcount", runCount);
	}

	@Override
	public void save() {
		super.save();
		preferences.edit().commit();
	}

}
