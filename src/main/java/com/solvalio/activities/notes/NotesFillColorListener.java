/*
 * Hands the color picked in the dialog straight to the annotation tool's setColor, unchanged, with
 * null passed through as is.
 */
package com.solvalio.activities.notes;

import com.solvalio.notes.views.annotations.AnnotationTool;

class NotesFillColorListener implements com.solvalio.notes.dialogs2.ColorPickerDialog.OnColorSelectedListener 
{
	final NotesActivity activity;

	private final AnnotationTool view;
	
	NotesFillColorListener(NotesActivity notesActivity, AnnotationTool v)
	{
		activity = notesActivity;
		view = v;
	}
	
	@Override
	public void onColorSelected(Integer color)
	{
		view.setColor(color);
	}
}
