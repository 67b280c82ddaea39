/*
 * Dialog button handler whose onClick does nothing; the stored activity is never used.
 */
package com.solvalio.activities.notes;

import android.content.DialogInterface;

class NotesNoOpListener implements DialogInterface.OnClickListener 
{
	final NotesActivity activity;

	NotesNoOpListener(NotesActivity notesActivity)
	{
		activity = notesActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
