/*
 * Loads the advanced preference screen, shows the four flatten flags taken from the static fields
 * of ViewerPrefs, and writes each toggle straight back to the matching field. onCreate must load
 * the XML before bind runs, because bind looks up each checkbox by its key.
 */
package com.solvalio.activities.notes;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.solvalio.settings.ViewerPrefs;

/**
 * Flattening on save and on send. The choices go straight into ViewerPrefs, which the notes
 * screen stores with its other settings.
 */
public class AdvancedSettingsActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(XmlIds.advancedSettings);

		bind("flattenAnnotsOnSave", ViewerPrefs.flattenAnnotsOnSave);
		bind("flattenFieldsOnSave", ViewerPrefs.flattenFieldsOnSave);
		bind("flattenAnnotsOnSend", ViewerPrefs.flattenAnnotsOnSend);
		bind("flattenFieldsOnSend", ViewerPrefs.flattenFieldsOnSend);
	}

	private void bind(String key, boolean value)
	{
		// The key must name a CheckBoxPreference in the loaded XML; a missing key gives null, and
		// the next line then throws.
		CheckBoxPreference preference = (CheckBoxPreference) findPreference(key);
		preference.setChecked(value);
		preference.setOnPreferenceChangeListener(this);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		boolean on = (Boolean) newValue;
		String key = preference.getKey();

		// Any key other than the first three ends up in flattenFieldsOnSend; only the four keys
		// bound in onCreate reach this listener.
		if (key.equals("flattenAnnotsOnSave"))
			ViewerPrefs.flattenAnnotsOnSave = on;
		else if (key.equals("flattenFieldsOnSave"))
			ViewerPrefs.flattenFieldsOnSave = on;
		else if (key.equals("flattenAnnotsOnSend"))
			ViewerPrefs.flattenAnnotsOnSend = on;
		else
			ViewerPrefs.flattenFieldsOnSend = on;

		// Returning true lets the checkbox accept and keep the new state.
		return true;
	}
}
