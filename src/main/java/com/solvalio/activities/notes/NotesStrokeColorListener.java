/*
 * Maps a picked color onto the tool's fill state: null turns filling off, while any other value
 * turns filling on and is passed to setOpacity.
 */
package com.solvalio.activities.notes;

import com.solvalio.notes.views.annotations.AnnotationTool;

class NotesStrokeColorListener implements com.solvalio.notes.dialogs2.ColorPickerDialog.OnColorSelectedListener 
{
	final NotesActivity activity;

	private final AnnotationTool view;
	
	NotesStrokeColorListener(NotesActivity notesActivity, AnnotationTool v)
	{
		activity = notesActivity;
		view = v;
	}
	
	@Override
	public void onColorSelected(Integer color)
	{
		if (color == null)
		{
			view.setFilled(false);
		}
		else
		{
			view.setFilled(true);
			view.setOpacity(color);
		}
	}
}
