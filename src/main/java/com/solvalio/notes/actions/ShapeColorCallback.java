/*
 * Receives the fill colour picked in the picker that ShapeColorClickListener opens, and updates
 * the shape dialog's fill swatch and stored colour.
 */
package com.solvalio.notes.actions;

import com.solvalio.notes.dialogs.annotation.ShapeDialog;
import com.solvalio.notes.views.priv.ColorButton;

import com.solvalio.notes.dialogs2.ColorPickerDialog;

class ShapeColorCallback implements ColorPickerDialog.OnColorSelectedListener {

	final ShapeColorClickListener parent;
	private final ShapeDialog dlg;

	ShapeColorCallback(ShapeColorClickListener parent, ShapeDialog dlg)
    {
        this.parent = parent;
        this.dlg = dlg;
    }
	
	@Override
	public void onColorSelected(Integer color) {
		// A null colour is accepted: the fill swatch is cleared and the dialog stores null rather
		// than a colour value.
		if (color == null) {
			((ColorButton) dlg.getFillColorButton()).clearColor();
			dlg.setColor(null);
		} else {
			((ColorButton) dlg.getFillColorButton()).setColor((color.intValue()));
			dlg.setColor(color);
		}
	}

}
