/*
 * Runnable whose run calls updateToolbarLayout on the activity's pdfView cast to NotesView, the
 * same call NotesHideRunnable makes.
 */
package com.solvalio.activities.notes;

import com.solvalio.notes.NotesView;

class NotesUpdateRunnable implements Runnable
{
	final NotesActivity activity;

	NotesUpdateRunnable(NotesActivity notesActivity)
	{
		activity = notesActivity;
	}

	@Override
	public void run()
	{
		((NotesView) activity.pdfView).updateToolbarLayout();
	}
}
