/*
 * Opens a picker for a choice field. A multi-select value gets a MultiChoiceDialog and any other
 * gets a SingleChoiceDialog, and each is given the field and this view.
 */
package com.solvalio.notes.views.annotation;

import com.solvalio.android.pdf.annotations.fields.AnnotationBase;
import com.solvalio.android.pdf.annotations.fields.ChoiceField;
import com.solvalio.android.pdf.form.values.ChoiceValue;
import com.solvalio.viewer.dialogs.MultiChoiceDialog;
import com.solvalio.notes.dialogs2.SingleChoiceDialog;
import com.solvalio.viewer.views.PageView;

public class ChoiceAction extends AnnotationAction {

	public ChoiceAction(AnnotationBase annot, PageView pview) {
		super(annot, pview);
	}
	
	@Override
	protected void performAction() {
		// The field's value must be a ChoiceValue, or this cast fails.
		if (((ChoiceValue)((ChoiceField)getAnnotation()).getValue()).isMultiSelect()) {
			new MultiChoiceDialog(getContext(), (ChoiceField)getAnnotation(), this).show();
		} else {
			new SingleChoiceDialog(getContext(), (ChoiceField)getAnnotation(), this).show();
		}
	}	
}
