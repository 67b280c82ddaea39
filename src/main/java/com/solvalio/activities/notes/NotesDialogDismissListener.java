/*
 * When the dialog closes, redraws the given annotation view, but only while the view still has a
 * parent; a view already removed is left alone.
 */
package com.solvalio.activities.notes;

import android.content.DialogInterface;

import com.solvalio.viewer.views.annotation.AnnotationView;

class NotesDialogDismissListener implements DialogInterface.OnDismissListener 
{
	final NotesActivity activity;
	private final AnnotationView view;
	
	NotesDialogDismissListener(NotesActivity notesActivity, AnnotationView v)
	{
		activity = notesActivity;
		view = v;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		if (view.getParent() != null)
		{
			view.invalidate();
		}
	}
}
