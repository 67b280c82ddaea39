/*
 * Shows the status of a signature field. performAction opens a SignatureStatusDialog for the
 * field's value, which must be a SignatureValue or the cast fails.
 */
package com.solvalio.notes.views.annotation;

import com.solvalio.android.pdf.annotations.fields.AnnotationBase;
import com.solvalio.android.pdf.annotations.fields.FormField;
import com.solvalio.android.pdf.form.values.SignatureValue;
import com.solvalio.notes.dialogs2.SignatureStatusDialog;
import com.solvalio.viewer.views.PageView;

public class PropertiesAction extends AnnotationAction {

	public PropertiesAction(AnnotationBase annot, PageView pview) {
		super(annot, pview);
	}

	@Override
	protected void performAction() {
		new SignatureStatusDialog(getContext(), (SignatureValue)((FormField)annotation).getValue()).show();
	}
}
