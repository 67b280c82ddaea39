/*
 * Click handler that NotesFileController.attachListeners sets on a ShapeDialog's fill colour
 * button. Each click opens a ColorPickerDialog seeded with the annotation's current fill colour,
 * and the choice goes to ShapeColorCallback.
 */
package com.solvalio.notes.actions;

import android.view.View;

import com.solvalio.android.pdf.annotations.Annotation;
import com.solvalio.android.pdf.annotations.types.AnnotStyleable;
import com.solvalio.android.pdf.annotations.types.InkAnnotation;
import com.solvalio.notes.dialogs.annotation.ShapeDialog;

import com.solvalio.notes.dialogs2.ColorPickerDialog;

class ShapeColorClickListener implements android.view.View.OnClickListener {

	private final ShapeDialog dlg;
	private final Annotation annot;
	final NotesFileController controller;

	ShapeColorClickListener(NotesFileController controller, Annotation annot, ShapeDialog dlg)
    {
        this.controller = controller;
        this.annot = annot;
        this.dlg = dlg;
    }
	
	@Override
	public void onClick(View v) {
        ShapeColorCallback callback = new ShapeColorCallback(this, dlg);
        // The cast runs for every annotation, ink included, so the annotation must implement
        // AnnotStyleable.
        int initialColor = ((AnnotStyleable)annot).getInteriorColor();
        
        if (annot instanceof InkAnnotation) {
        	// For ink annotations the start colour comes from getColor instead of the interior
        	// colour.
        	initialColor = ((InkAnnotation)annot).getColor();
        }
        
        new ColorPickerDialog(dlg.getContext(), callback, initialColor, true).show();
	}

}
