package com.solvalio.notes.actions;

import com.solvalio.notes.dialogs.AnnotationPropertiesDialog;

import com.solvalio.notes.dialogs2.ColorPickerDialog;

class ColorPickerCallback implements ColorPickerDialog.OnColorSelectedListener {

	final com.solvalio.notes.actions.ColorPickerClickListener parent;
	private final AnnotationPropertiesDialog dlg;

	ColorPickerCallback(com.solvalio.notes.actions.ColorPickerClickListener colorpickerclicklistener, AnnotationPropertiesDialog dlg)
    {
        parent = colorpickerclicklistener;
        this.dlg = dlg;
    }
	
	@Override
	public void onColorSelected(Integer integer) {
		dlg.getColorButton().setColor(integer.intValue());
		dlg.setColor(integer);
	}

}
