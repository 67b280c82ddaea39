/*
 * Dialog button handler that only dismisses the dialog; the stored activity reference is never
 * read here.
 */
package com.solvalio.activities.notes;

import android.content.DialogInterface;

class NotesDismissListener implements DialogInterface.OnClickListener
{
	final NotesActivity activity;

	NotesDismissListener(NotesActivity notesActivity)
	{
		activity = notesActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
