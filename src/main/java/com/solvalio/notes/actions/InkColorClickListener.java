/*
 * Click handler that NotesFileController.attachListeners sets on an InkDialog's stroke colour
 * button.
 */
package com.solvalio.notes.actions;

import android.view.View;

import com.solvalio.android.pdf.annotations.Annotation;
import com.solvalio.android.pdf.annotations.types.InkAnnotation;
import com.solvalio.notes.dialogs.annotation.InkDialog;

import com.solvalio.notes.dialogs2.ColorPickerDialog;

class InkColorClickListener implements android.view.View.OnClickListener {

	private final InkDialog dlg;
	private final Annotation annot;
	final NotesFileController controller;

	InkColorClickListener(NotesFileController controller, InkDialog dlg, Annotation annot)
    {
        this.controller = controller;
        this.dlg = dlg;
        this.annot = annot;
    }
	
	@Override
	public void onClick(View v) {
		InkColorCallback callback = new InkColorCallback(this, dlg);
		// The cast holds because InkDialog is built only for InkAnnotation, and only InkDialog
		// gets this listener. The picker starts from the annotation's current stroke colour.
		new ColorPickerDialog(dlg.getContext(), callback, ((InkAnnotation) annot).getStrokeColor(), false).show();
	}

}
