/*
 * Receives the colour picked in the picker that InkColorClickListener opens. It sets the colour on
 * the ink dialog's stroke colour button, then stores it as the dialog's stroke colour.
 */
package com.solvalio.notes.actions;

import com.solvalio.notes.dialogs.annotation.InkDialog;
import com.solvalio.notes.views.priv.ColorButton;

import com.solvalio.notes.dialogs2.ColorPickerDialog;

class InkColorCallback implements ColorPickerDialog.OnColorSelectedListener {

	final InkColorClickListener parent;
	private final InkDialog dlg;

	InkColorCallback(InkColorClickListener parent, InkDialog dlg)
    {
        this.parent = parent;
        this.dlg = dlg;
    }
	
	@Override
	public void onColorSelected(Integer color) {
		((ColorButton) dlg.getStrokeColorButton()).setColor(color.intValue());
		dlg.setStrokeColor(color);
	}

}
