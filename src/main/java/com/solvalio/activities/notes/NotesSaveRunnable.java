/*
 * Runnable that calls closeNotes on the activity's pdfView, which must be a NotesView or the cast
 * throws.
 */
package com.solvalio.activities.notes;

import com.solvalio.notes.NotesView;

class NotesSaveRunnable implements Runnable
{
	final NotesActivity activity;

	NotesSaveRunnable(NotesActivity notesActivity)
	{
		activity = notesActivity;
	}

	@Override
	public void run()
	{
		((NotesView) activity.pdfView).closeNotes();
	}
}
