package com.solvalio.notes.views.annotation;

import com.solvalio.android.pdf.annotations.fields.AnnotationBase;
import com.solvalio.android.pdf.annotations.fields.CheckBoxField;
import com.solvalio.android.pdf.annotations.fields.RadioField;
import com.solvalio.android.pdf.annotations.fields.ToggleField;
import com.solvalio.android.pdf.form.values.CheckBoxValue;
import com.solvalio.android.pdf.form.values.RadioValue;
import com.solvalio.android.pdf.PdfException;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.viewer.views.PageView;

public class ToggleAction extends AnnotationAction {

	public ToggleAction(AnnotationBase annot, PageView pview) {
		super(annot, pview);
	}
	
	/**
	 * Only check box and radio values are written; other toggle types are left unchanged. A
	 * PdfException is shown as an error dialog.
	 */
	private void applyValue(String value) {
		try {
			if (annotation instanceof CheckBoxField) {
				CheckBoxValue cboxValue = (CheckBoxValue)getWidget().getValue();
				cboxValue.setValue(value);
				
			} else if (annotation instanceof RadioField) {
				RadioValue rbValue = (RadioValue)getWidget().getValue();
				rbValue.setValue(value);
			}
			pageView.refresh();
		} catch (PdfException pe) {
			ViewerUtils.showError(getDocument().getActivity(), pe);
		}
	}

	private ToggleField getWidget() {
		return (ToggleField)annotation;
	}
	
	/**
	 * A selected value that differs from the default is applied. One equal to the default turns a
	 * check box "Off" and leaves a radio field unchanged.
	 */
	@Override
	protected void performAction() {
		if (getWidget() != null) {

			String selection = getWidget().getSelectedValue();
			if (!getWidget().getDefaultValue().equals(selection)) {
				applyValue(selection);
			} else {
				// A check box that is already on gets switched off
				if (annotation instanceof CheckBoxField) {
					applyValue("Off");
				}
			}
		}	
	}
}
