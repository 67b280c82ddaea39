/*
 * Runnable that calls updateToolbarLayout on the activity's pdfView, which must be a NotesView or
 * the cast throws.
 */
package com.solvalio.activities.notes;

import com.solvalio.notes.NotesView;

class NotesHideRunnable implements Runnable
{
	final NotesActivity activity;

	NotesHideRunnable(NotesActivity notesActivity)
	{
		activity = notesActivity;
	}

	@Override
	public void run()
	{
		((NotesView) activity.pdfView).updateToolbarLayout();
	}
}
