package com.solvalio.notes.actions;

import com.solvalio.notes.dialogs.AnnotationPropertiesDialog;

import de.devmil.common.ui.color.e;

class ColorPickerCallback implements e {

	final com.solvalio.notes.actions.ColorPickerClickListener parent;
	private final AnnotationPropertiesDialog dlg;

	ColorPickerCallback(com.solvalio.notes.actions.ColorPickerClickListener colorpickerclicklistener, AnnotationPropertiesDialog dlg)
    {
        parent = colorpickerclicklistener;
        this.dlg = dlg;
    }
	
	@Override
	public void a(Integer integer) {
		dlg.getColorButton().setColor(integer.intValue());
		dlg.setColor(integer);
	}

}
