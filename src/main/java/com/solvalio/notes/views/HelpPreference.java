package com.solvalio.notes.views;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;

import com.solvalio.activities.notes.HelpActivityNotes;

/**
 * HelpPreference class to launch help activity.
 */
public class HelpPreference extends Preference {
	
	/**
	 * Creates the preference.
	 * @param aContext the {@link Context}
	 * @param attrs The set of attributes from an XML resource.	
	 */
	public HelpPreference(Context aContext, AttributeSet attrs) {
		super(aContext, attrs);
	}
	
	@Override
	protected void onClick()
	{
		// Tapping the preference starts HelpActivityNotes from the preference's own context.
		Intent i = new Intent(getContext(), HelpActivityNotes.class);
		getContext().startActivity(i);
	}
}
