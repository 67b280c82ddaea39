/*
 * Adapts a check box widget to the checkbox interfaces. Its export value is the widget's on-state
 * name, and its value and default come from the CheckboxField behind it.
 */
package com.solvalio.android.pdf.annotations.types;

import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.android.pdf.annotations.fields.CheckBoxField;
import com.solvalio.android.pdf.annotations.impl.FormWidgetAnnotation;
import com.solvalio.android.pdf.annotations.widgets.CheckboxWidget;
import com.solvalio.android.pdf.form.fields.CheckboxField;
import com.solvalio.android.pdf.form.values.CheckBoxValue;
import com.solvalio.android.pdf.xfa.FieldPath;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;

/**
 * A check box widget; its value is a CheckBoxValue.
 */
public class CheckBoxWidget extends FieldWidget implements CheckboxWidget, CheckBoxField, FormWidgetAnnotation {

	public CheckBoxWidget(DocumentPage page, PDAnnotationWidget pd, FieldPath field) {
		super(page, pd, field);
	}

	public String getExportValue() {
		return onState(pd);
	}

	public Object getValue() {
		// A new CheckBoxValue is built on each call, and the field must be a CheckboxField.
		return new CheckBoxValue((CheckboxField) field);
	}

	public String getSelectedValue() {
		return getExportValue();
	}

	public String getDefaultValue() {
		// This is the field's current value; a field with no value reports "Off", the unchecked
		// state name.
		String value = ((CheckboxField) field).getValue();
		return value != null ? value : "Off";
	}
}
