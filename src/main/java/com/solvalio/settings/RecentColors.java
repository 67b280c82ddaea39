/*
 * Keeps four recent colours in static fields and copies them to and from SharedPreferences under
 * the keys "recent0" to "recent3".
 */
package com.solvalio.settings;

import android.content.SharedPreferences;
import android.graphics.Color;

public class RecentColors {

	public static int recentColor0 = Color.BLACK;
	public static int recentColor1 = Color.RED;
	public static int recentColor2 = Color.GREEN;
	public static int recentColor3 = Color.BLUE;
	
	public static void saveToPreferences(SharedPreferences.Editor edit) {
		edit.putInt("recent0", recentColor0);
		edit.putInt("recent1", recentColor1);
		edit.putInt("recent2", recentColor2);
		edit.putInt("recent3", recentColor3);
	}

	/**
	 * The load defaults match the field initialisers, so a missing key keeps the starting palette.
	 */
	protected static void loadFromPreferences(SharedPreferences prefs) {
		recentColor0 = prefs.getInt("recent0", Color.BLACK);
		recentColor1 = prefs.getInt("recent1", Color.RED);
		recentColor2 = prefs.getInt("recent2", Color.GREEN);
		recentColor3 = prefs.getInt("recent3", Color.BLUE);
	}
		
}
