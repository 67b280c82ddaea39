/*
 * When run, calls updateToolbarLayout on the activity's pdfView; the pdfView must be a NotesView
 * or the cast throws.
 */
package com.solvalio.activities.notes;

import com.solvalio.notes.NotesView;

class NotesRefreshRunnable implements Runnable
{
	final NotesActivity activity;

	NotesRefreshRunnable(NotesActivity notesActivity)
	{
		activity = notesActivity;
	}

	@Override
	public void run()
	{
		((NotesView) activity.pdfView).updateToolbarLayout();
	}
}
