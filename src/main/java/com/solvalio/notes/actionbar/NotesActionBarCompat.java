/*
 * Adds nothing to NotesActionBarHoneycomb; the constructor only forwards the activity.
 */
package com.solvalio.notes.actionbar;

import android.app.Activity;

public class NotesActionBarCompat extends NotesActionBarHoneycomb {

	public NotesActionBarCompat(Activity activity) {
		super(activity);
	}

}
