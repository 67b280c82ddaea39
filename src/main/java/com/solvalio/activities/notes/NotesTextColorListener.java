/*
 * Applies a picked color to the viewed annotation and chooses the setter by type: stroke color for
 * shapes, text color for free text, plain color for anything else. It then redraws the view and
 * passes the annotation to the activity's letPageGenerateNewAP.
 */
package com.solvalio.activities.notes;

import com.solvalio.android.pdf.annotations.FreeTextAnnotation;
import com.solvalio.android.pdf.annotations.ShapeAnnotation;
import com.solvalio.viewer.views.annotation.AnnotationView;

class NotesTextColorListener implements com.solvalio.notes.dialogs2.ColorPickerDialog.OnColorSelectedListener 
{
	final NotesActivity activity;

	private final AnnotationView view;
	
	NotesTextColorListener(NotesActivity notesActivity, AnnotationView v)
	{
		activity = notesActivity;
		view = v;
	}
	
	@Override
	public void onColorSelected(Integer color)
	{
		// When the color equals the current one, neither the redraw nor letPageGenerateNewAP
		// happens.
		if (view.getAnnotation().getColor() != color)
		{
			if (view.getAnnotation() instanceof ShapeAnnotation)
			{
				((ShapeAnnotation) view.getAnnotation()).setStrokeColor(color);
			}
			else if (view.getAnnotation() instanceof FreeTextAnnotation)
			{
				((FreeTextAnnotation) view.getAnnotation()).setTextColor(color);
			}
			else
			{
				view.getAnnotation().setColor(color);
			}

			view.invalidate();
			activity.letPageGenerateNewAP(view.getAnnotation());
		}
	}
}
