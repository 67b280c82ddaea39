/*
 * Reads and writes a check box's state through PDFBox's PDCheckBox. getValue folds every off form
 * into null. getWidgets wraps each PDFBox widget together with its page. setValue normalises the
 * off spellings before FormFieldBase.apply writes the value.
 */
package com.solvalio.android.pdf.form.fields;

import com.solvalio.android.destinations.DocumentSnapshot;
import com.solvalio.android.pdf.PdfException;
import com.solvalio.android.pdf.annotations.types.CheckBoxWidget;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;

import java.util.Vector;

/**
 * A check box field; its value is an export value when checked and "Off" otherwise.
 */
public class CheckboxField extends ButtonField {

	public CheckboxField(DocumentSnapshot doc, PDCheckBox field) {
		super(doc, field);
	}

	/** The export value that is on, or null when the field is off or has no value. */
	@Override
	public String getValue() {
		String value = hasValue() ? ((PDCheckBox) field).getValue() : null;
		// A missing value, an empty value and "Off" all read as null, so callers test the checked
		// state with a null check. An export value such as "Yes" is returned unchanged.
		return value == null || value.length() == 0 || value.equals("Off") ? null : value;
	}

	public String getCurrentValue() {
		return getValue();
	}

	/** The widgets, as check box widget annotations. */
	public Vector<com.solvalio.android.pdf.annotations.widgets.CheckboxWidget> getWidgets() {
		Vector<com.solvalio.android.pdf.annotations.widgets.CheckboxWidget> widgets = new Vector<com.solvalio.android.pdf.annotations.widgets.CheckboxWidget>();
		for (PDAnnotationWidget w : field.getWidgets())
			widgets.add(new CheckBoxWidget(pageOf(w), w, this));
		return widgets;
	}

	/** Checks with an export value, unchecks with "Off" (any case). */
	public void setValue(String value, boolean validate, Integer[] pagesAffected) throws PdfException {
		// Null, "off" and "OFF" all become the exact name "Off". Any other string is passed
		// unchanged as the export value.
		apply(value == null || value.equalsIgnoreCase("off") ? "Off" : value);
		// This runs only after apply returns; a PdfException leaves the caller's slot untouched.
		done(pagesAffected);
	}
}
