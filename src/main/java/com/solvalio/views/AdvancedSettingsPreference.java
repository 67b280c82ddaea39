/*
 * Preference entry that acts as a link: clicking it opens the advanced settings activity with an
 * explicit intent built from the preference's own context, rather than editing a value.
 */
package com.solvalio.views;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;

import com.solvalio.activities.notes.AdvancedSettingsActivity;

public class AdvancedSettingsPreference extends Preference {

	public AdvancedSettingsPreference(Context ctx, AttributeSet attrs) {
		super(ctx,attrs);
	}
	
	@Override
	protected void onClick() {
		Intent i = new Intent(getContext(), AdvancedSettingsActivity.class);
        getContext().startActivity(i);
	}
}
