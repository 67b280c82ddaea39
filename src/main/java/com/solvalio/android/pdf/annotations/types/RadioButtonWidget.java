/*
 * Adapts a radio button widget. Its export value is its own on-state name, which tells it apart
 * from the other buttons in its group, while its value and default come from the RadioButtonField.
 */
package com.solvalio.android.pdf.annotations.types;

import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.android.pdf.annotations.fields.RadioField;
import com.solvalio.android.pdf.annotations.impl.FormWidgetAnnotation;
import com.solvalio.android.pdf.form.fields.RadioButtonField;
import com.solvalio.android.pdf.form.values.RadioValue;
import com.solvalio.android.pdf.xfa.FieldPath;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;

/**
 * A radio button widget; its value is a RadioValue.
 */
public class RadioButtonWidget extends FieldWidget implements com.solvalio.android.pdf.annotations.widgets.RadioButtonWidget, RadioField,
		FormWidgetAnnotation {

	public RadioButtonWidget(DocumentPage page, PDAnnotationWidget pd, FieldPath field) {
		super(page, pd, field);
	}

	public String getExportValue() {
		return onState(pd);
	}

	public Object getValue() {
		return new RadioValue((RadioButtonField) field);
	}

	public String getSelectedValue() {
		return getExportValue();
	}

	public String getDefaultValue() {
		// The field's current value, which is the on-state name of the selected button, or "Off"
		// when none is set.
		String value = ((RadioButtonField) field).getValue();
		return value != null ? value : "Off";
	}
}
