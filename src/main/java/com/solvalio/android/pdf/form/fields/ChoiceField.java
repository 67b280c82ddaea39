/*
 * Wraps PDFBox's PDChoice for combo and list boxes: it reads the stored selection and the option
 * display texts, and writes a selection. A single value goes through FormFieldBase.apply, which
 * also updates bound XFA data. A list goes straight to PDChoice.setValue after the scripting
 * handler is installed, then the snapshot is marked changed.
 */
package com.solvalio.android.pdf.form.fields;

import com.solvalio.android.destinations.DocumentSnapshot;
import com.solvalio.android.pdf.PdfException;

import org.apache.pdfbox.pdmodel.interactive.form.PDChoice;
import org.apache.pdfbox.pdmodel.interactive.form.PDComboBox;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

/**
 * A combo box or list box field.
 */
public class ChoiceField extends FormFieldBase {

	public ChoiceField(DocumentSnapshot doc, PDChoice field) {
		super(doc, field);
	}

	/** True for a combo box that takes typed text. */
	public boolean isEditable() {
		return field instanceof PDComboBox && ((PDComboBox) field).isEdit();
	}

	public boolean isMultiSelect() {
		return ((PDChoice) field).isMultiSelect();
	}

	public String getCurrentValue() {
		return getSelectedValue();
	}

	/** The first selected value, or null. */
	public String getSelectedValue() {
		List<String> values = ((PDChoice) field).getValue();
		// Only the first entry is returned; a multi-select list holding {"A","B"} yields "A".
		return values.isEmpty() ? null : values.get(0);
	}

	public Vector<String> getSelectedValues() {
		return new Vector<String>(((PDChoice) field).getValue());
	}

	public Vector<String> getOptions() {
		// These are display texts, while the selection comes from the stored /V entries, so the
		// two need not match when options carry separate export values.
		return new Vector<String>(((PDChoice) field).getOptionsDisplayValues());
	}

	/** Selects one value; null clears the selection. */
	public void setValue(String value, boolean format, boolean validate, Integer[] pagesAffected) throws PdfException {
		// Null is routed through setValues with an empty list, since apply takes only a single
		// string.
		if (value == null)
			setValues(new Vector<String>(), format, validate, pagesAffected);
		else {
			apply(value);
			done(pagesAffected);
		}
	}

	public void setValues(Vector<String> values, boolean format, boolean validate, Integer[] pagesAffected) throws PdfException {
		try {
			// The handler must be installed before PDFBox acts on the new selection.
			useScript();
			((PDChoice) field).setValue(values);
		} catch (IOException e) {
			throw new PdfException("Error setting the field " + field.getFullyQualifiedName(), e);
		}
		// This list path passes nothing to updateXfa, unlike the single-value path through apply.
		doc.setChanged();
		done(pagesAffected);
	}
}
