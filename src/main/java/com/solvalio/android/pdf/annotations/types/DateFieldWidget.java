/*
 * A text field widget for date or time input. It replaces the text value with a date-time value
 * and hands out a script handler over the same field.
 */
package com.solvalio.android.pdf.annotations.types;

import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.android.pdf.annotations.fields.DateTimeField;
import com.solvalio.android.pdf.annotations.fields.ScriptHandler;
import com.solvalio.android.pdf.form.fields.TextField;
import com.solvalio.android.pdf.form.values.DateTimeValue;
import com.solvalio.android.pdf.xfa.FieldPath;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;

/**
 * A widget of a text field with a date or time format; its value is a DateTimeValue.
 */
public class DateFieldWidget extends TextFieldWidget implements DateTimeField {

	public DateFieldWidget(DocumentPage page, PDAnnotationWidget pd, FieldPath field) {
		super(page, pd, field);
	}

	@Override
	public Object getValue() {
		return new DateTimeValue((TextField) field);
	}

	public ScriptHandler getScriptHandler() {
		// Each call builds a new handler over the field; nothing is cached on the widget.
		return new ScriptHandler((TextField) field);
	}
}
