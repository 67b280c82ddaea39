/*
 * Holds a single constant: the app_icon drawable id from this package's R class.
 */
package com.solvalio.activities.notes;

/**
 * The app icon, used for notifications and dialogs.
 */
public final class NotesDrawableIds
{
	public static final int icon = R.drawable.app_icon;
}
