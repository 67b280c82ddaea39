/*
 * Stores SignaturePolicy's mode string under "jsEnabled" and its enabled flag under
 * "jsSilenceErrors". On load, it restores both and then marks the policy as modified.
 */
package com.solvalio.settings;

import android.content.SharedPreferences;

import com.solvalio.notes.defaults.modes.SignaturePolicy;

public class JavaScriptPreferences {

	public static void saveToPreferences(SharedPreferences.Editor edit) {
		edit.putString("jsEnabled", SignaturePolicy.getCurrentMode());
		edit.putBoolean("jsSilenceErrors", SignaturePolicy.isEnabled());
	}

	protected static void loadFromPreferences(SharedPreferences prefs) {		
		SignaturePolicy.setCurrentMode(prefs.getString("jsEnabled", SignaturePolicy.promptMode));
		SignaturePolicy.setEnabled(prefs.getBoolean("jsSilenceErrors", false));
		// This runs after every load, even when both values were defaults.
		SignaturePolicy.setModified(true);
	}
	
}
