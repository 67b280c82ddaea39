/*
 * Reads and writes which button of a PDFBox radio group is on. getValue maps an empty value and
 * "Off" to null. getWidgets wraps each button's widget with its page. setValue writes through
 * FormFieldBase.apply, which rebuilds appearances, updates bound XFA data and marks the snapshot
 * changed.
 */
package com.solvalio.android.pdf.form.fields;

import com.solvalio.android.destinations.DocumentSnapshot;
import com.solvalio.android.pdf.PdfException;
import com.solvalio.android.pdf.annotations.types.RadioButtonWidget;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDRadioButton;

import java.util.Vector;

/**
 * A radio button group; its value is the export value of the button that is on, or "Off".
 */
public class RadioButtonField extends ButtonField {

	public RadioButtonField(DocumentSnapshot doc, PDRadioButton field) {
		super(doc, field);
	}

	/** The export value that is on, or null when the field is off or has no value. */
	@Override
	public String getValue() {
		String value = hasValue() ? ((PDRadioButton) field).getValue() : null;
		// Only the exact "Off" counts as off, so a stored "off" is returned as an export value.
		return value == null || value.length() == 0 || value.equals("Off") ? null : value;
	}

	/** The buttons, as radio button widget annotations. */
	public Vector<com.solvalio.android.pdf.annotations.widgets.RadioButtonWidget> getWidgets() {
		Vector<com.solvalio.android.pdf.annotations.widgets.RadioButtonWidget> widgets = new Vector<com.solvalio.android.pdf.annotations.widgets.RadioButtonWidget>();
		for (PDAnnotationWidget w : field.getWidgets())
			widgets.add(new RadioButtonWidget(pageOf(w), w, this));
		return widgets;
	}

	/** Turns on the button with this export value; null turns all off. */
	public void setValue(String value, boolean validate, Integer[] pagesAffected) throws PdfException {
		// Unlike CheckboxField, only null maps to "Off"; the text "off" is passed on as an export
		// value.
		apply(value == null ? "Off" : value);
		done(pagesAffected);
	}
}
