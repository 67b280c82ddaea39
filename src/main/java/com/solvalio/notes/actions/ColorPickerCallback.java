/*
 * Receives the colour picked in the ColorPickerDialog that ColorPickerClickListener opens. It sets
 * the colour on the properties dialog's colour button swatch first, then stores it in the dialog
 * itself.
 */
package com.solvalio.notes.actions;

import com.solvalio.notes.dialogs.AnnotationPropertiesDialog;

import com.solvalio.notes.dialogs2.ColorPickerDialog;

class ColorPickerCallback implements ColorPickerDialog.OnColorSelectedListener {

	final com.solvalio.notes.actions.ColorPickerClickListener parent;
	private final AnnotationPropertiesDialog dlg;

	ColorPickerCallback(ColorPickerClickListener parent, AnnotationPropertiesDialog dlg)
    {
        this.parent = parent;
        this.dlg = dlg;
    }
	
	@Override
	public void onColorSelected(Integer color) {
		dlg.getColorButton().setColor(color.intValue());
		dlg.setColor(color);
	}

}
