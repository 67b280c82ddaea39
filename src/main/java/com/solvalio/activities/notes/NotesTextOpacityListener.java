/*
 * Sets the fill of the viewed annotation from a picked color, using the background fill for free
 * text annotations and the interior fill for all others, both through a FillableAnnotation cast.
 * The annotation must be fillable or the cast throws.
 */
package com.solvalio.activities.notes;

import com.solvalio.android.pdf.annotations.FreeTextAnnotation;
import com.solvalio.android.pdf.annotations.base.FillableAnnotation;
import com.solvalio.viewer.views.annotation.AnnotationView;

class NotesTextOpacityListener implements com.solvalio.notes.dialogs2.ColorPickerDialog.OnColorSelectedListener 
{
	final NotesActivity activity;

	private final AnnotationView view;
	
	NotesTextOpacityListener(NotesActivity notesActivity, AnnotationView v)
	{
		activity = notesActivity;
		view = v;
	}
	
	@Override
	public void onColorSelected(Integer color)
	{
		// A null color turns the fill off
		if (color == null)
		{
			if (view.getAnnotation() instanceof FreeTextAnnotation)
			{
				((FillableAnnotation)view.getAnnotation()).setBackgroundEnabled(false);
			}
			else 
			{
				((FillableAnnotation)view.getAnnotation()).setInteriorEnabled(false);
			}
		}
		else
		{
			if (view.getAnnotation() instanceof FreeTextAnnotation)
			{
				((FillableAnnotation)view.getAnnotation()).setBackgroundEnabled(true);
				((FillableAnnotation)view.getAnnotation()).setBackgroundColor(color);
			}
			else
			{
				((FillableAnnotation)view.getAnnotation()).setInteriorEnabled(true);
				((FillableAnnotation)view.getAnnotation()).setInteriorColor(color);
			}
		}

		// Unlike the text color listener, this always redraws and calls letPageGenerateNewAP, even
		// when the fill was already as picked.
		view.invalidate();
		activity.letPageGenerateNewAP(view.getAnnotation());
	}
}
