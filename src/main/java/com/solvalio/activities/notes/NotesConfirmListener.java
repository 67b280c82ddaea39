package com.solvalio.activities.notes;

import android.content.DialogInterface;

import com.solvalio.android.destinations.DocumentSnapshot;

class NotesConfirmListener implements DialogInterface.OnClickListener 
{
	final NotesActivity activity;
	private final DocumentSnapshot handler;

	NotesConfirmListener(NotesActivity notesActivity, DocumentSnapshot documentHandler)
	{
		activity = notesActivity;
		handler = documentHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Needing a password only clears the annotation selection; otherwise the document is
		// saved, and onPathSelected runs the pending action once the save reports its path.
		if (activity.requiresPassword(handler))
		{
			activity.clearAnnotationSelection();
		}
		else
		{
			activity.getPdfView().getController().save();
		}
	}
}
