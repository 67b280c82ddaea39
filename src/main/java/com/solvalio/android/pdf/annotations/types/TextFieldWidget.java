/*
 * Wraps a text field widget. It gives the field's value as a TextValue and carries a flag that
 * view code sets and reads to hold back focus.
 */
package com.solvalio.android.pdf.annotations.types;

import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.android.pdf.annotations.fields.FormField;
import com.solvalio.android.pdf.annotations.impl.FormWidgetAnnotation;
import com.solvalio.android.pdf.form.fields.TextField;
import com.solvalio.android.pdf.form.values.TextValue;
import com.solvalio.android.pdf.xfa.FieldPath;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;

/**
 * A text field widget; its value is a TextValue. A deferred focus flag keeps the new field view
 * from taking focus once.
 */
public class TextFieldWidget extends FieldWidget implements FormField, FormWidgetAnnotation {

	/**
	 * False by default; nothing here resets it, so the code that sets it must clear it after the
	 * one deferred focus.
	 */
	private boolean focusDeferred;

	public TextFieldWidget(DocumentPage page, PDAnnotationWidget pd, FieldPath field) {
		super(page, pd, field);
	}

	public Object getValue() {
		return new TextValue((TextField) field);
	}

	public boolean isFocusDeferred() {
		return focusDeferred;
	}

	public void setFocusDeferred(boolean deferred) {
		focusDeferred = deferred;
	}
}
