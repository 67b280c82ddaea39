/*
 * Click handler that NotesFileController.attachListeners sets on the colour button of an
 * annotation properties dialog, when that dialog has one.
 */
package com.solvalio.notes.actions;

import android.view.View;

import com.solvalio.android.pdf.annotations.Annotation;
import com.solvalio.notes.dialogs.AnnotationPropertiesDialog;

import com.solvalio.notes.dialogs2.ColorPickerDialog;

/**
 * Opens ColorPickerDialog seeded with the annotation's color. The result goes to ColorPickerCallback, which
 * updates the dialog.
 */
class ColorPickerClickListener implements View.OnClickListener {

	private final AnnotationPropertiesDialog dlg;
	/**
	 * The annotation is read on each click, so the picker always starts from the annotation's
	 * colour at that moment.
	 */
	private final Annotation annot;
	final NotesFileController controller;

	ColorPickerClickListener(NotesFileController controller, AnnotationPropertiesDialog dlg, Annotation annot)
    {
        this.controller = controller;
        this.dlg = dlg;
        this.annot = annot;
    }
	
	@Override
	public void onClick(View v) {
    	// Each click builds a fresh callback and a fresh picker, so a dialog can open the picker
    	// any number of times.
    	ColorPickerCallback callback = new ColorPickerCallback(this, dlg);
        new ColorPickerDialog(dlg.getContext(), callback, annot.getColor(), false).show();
	}

}
