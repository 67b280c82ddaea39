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
	public void onColorSelected(Integer integer) {
		dlg.getColorButton().setColor(integer.intValue());
		dlg.setColor(integer);
	}

}
