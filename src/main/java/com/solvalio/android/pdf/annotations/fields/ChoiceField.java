/*
 * A widget for a combo box or list box field. Its value object is built fresh from the form field
 * on every call.
 */
package com.solvalio.android.pdf.annotations.fields;

import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.android.pdf.annotations.impl.FormWidgetAnnotation;
import com.solvalio.android.pdf.annotations.types.FieldWidget;
import com.solvalio.android.pdf.form.values.ChoiceValue;
import com.solvalio.android.pdf.xfa.FieldPath;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;

/**
 * A combo box or list box widget; its value is a ChoiceValue.
 */
public class ChoiceField extends FieldWidget implements FormField, FormWidgetAnnotation {

	public ChoiceField(DocumentPage page, PDAnnotationWidget pd, FieldPath field) {
		super(page, pd, field);
	}

	public Object getValue() {
		// A new ChoiceValue is made each time. The cast throws ClassCastException unless field is
		// the form's ChoiceField, and create chooses this class only for such fields.
		return new ChoiceValue((com.solvalio.android.pdf.form.fields.ChoiceField) field);
	}
}
