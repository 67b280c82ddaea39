package com.solvalio.notes.actions;

import android.view.View;

import com.solvalio.android.pdf.annotations.Annotation;
import com.solvalio.notes.dialogs.AnnotationPropertiesDialog;

import de.devmil.common.ui.color.a_2;

/**
 * Opens a_2 seeded with the annotation's color. The result goes to ColorPickerCallback, which
 * updates the dialog.
 */
class ColorPickerClickListener implements View.OnClickListener {

	private final AnnotationPropertiesDialog dlg;
	private final Annotation annot;
	final NotesFileController controller;

	ColorPickerClickListener(NotesFileController notesfilecontroller, AnnotationPropertiesDialog dlg, Annotation annot)
    {
        controller = notesfilecontroller;
        this.dlg = dlg;
        this.annot = annot;
    }
	
	@Override
	public void onClick(View v) {
    	ColorPickerCallback callback = new ColorPickerCallback(this, dlg);
        // The last argument is false here. The shape fill listener passes true.
        a_2 colorPickerDialog = new a_2(dlg.getContext(), callback, annot.getColor(), false);
        colorPickerDialog.show();
	}

}
