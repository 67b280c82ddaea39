package com.solvalio.activities.notes;

import android.content.DialogInterface;

class NotesAfterListener implements DialogInterface.OnClickListener 
{
	final NotesActivity activity;

	NotesAfterListener(NotesActivity notesActivity)
	{
		activity = notesActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Any button press goes on with the share.
		activity.continueShare();
	}
}
