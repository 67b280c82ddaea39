/*
 * Ids of the preference screen XML resources, taken from this package's R class.
 */
package com.solvalio.activities.notes;

/**
 * Preference screens.
 */
public final class XmlIds
{
	public static final int notesSettings = R.xml.notes_settings;
	public static final int toolbarSettings = R.xml.toolbar_settings;
	/** Flatten on save/send (ViewerPrefs.flattenAnnotsOnSave, ...), for AdvancedSettingsActivity. */
	public static final int advancedSettings = R.xml.advanced_settings;
}
