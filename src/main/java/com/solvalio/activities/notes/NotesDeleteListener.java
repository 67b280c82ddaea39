/*
 * Dialog button handler that closes the dialog and then runs the action it was built with through
 * the activity's handleAction.
 */
package com.solvalio.activities.notes;

import android.content.DialogInterface;

class NotesDeleteListener implements DialogInterface.OnClickListener 
{
	final NotesActivity activity;
	private final NotesAction action;

	NotesDeleteListener(NotesActivity notesActivity, NotesAction notesAction)
	{
		activity = notesActivity;
		action = notesAction;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		dialog.dismiss();
		activity.handleAction(action);
	}
}
