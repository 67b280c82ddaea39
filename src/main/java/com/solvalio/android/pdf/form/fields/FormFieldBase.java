/*
 * Shared base for terminal fields, wrapping the PDFBox PDField held by FieldPath. Writers call
 * useScript before touching PDFBox, then change the value through apply or refresh, and then mark
 * the snapshot changed. Subclasses call done afterwards to signal a waiting caller. reset bypasses
 * PDFBox's setValue, editing /V in the dictionary directly before rebuilding appearances.
 */
package com.solvalio.android.pdf.form.fields;

import com.solvalio.android.destinations.DocumentSnapshot;
import com.solvalio.android.pdf.PdfException;
import com.solvalio.android.pdf.form.xfa.FormField;
import com.solvalio.android.pdf.xfa.FieldPath;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;

import java.io.IOException;
import java.util.Collections;

/**
 * A terminal form field: one that has a value and widgets.
 */
public class FormFieldBase extends FieldPath implements FormField {

	public FormFieldBase(DocumentSnapshot doc, PDField field) {
		super(doc, field);
	}

	/** The field value as text, or null when the field has none. */
	public Object getValue() {
		return hasValue() ? field.getValueAsString() : null;
	}

	/** Puts the default value (/DV) back, or clears the value when there is no default. */
	public void reset() {
		// /DV is copied into /V directly, so none of PDFBox's setValue checks run; without a /DV,
		// removing /V leaves the field with no value.
		COSBase dv = field.getCOSObject().getDictionaryObject(COSName.DV);
		if (dv != null)
			field.getCOSObject().setItem(COSName.V, dv);
		else
			field.getCOSObject().removeItem(COSName.V);
		// refresh throws the checked PdfException, so it is rethrown unchecked because reset
		// declares no exceptions.
		try {
			refresh();
		} catch (PdfException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/** Rebuilds the widget appearances after a value change and marks the document changed. */
	protected void refresh() throws PdfException {
		try {
			useScript();
			// Only this field's widgets are rebuilt, since /V was changed without PDFBox's own
			// appearance update.
			field.getAcroForm().refreshAppearances(Collections.singletonList(field));
		} catch (IOException e) {
			throw new PdfException("Error updating the field " + field.getFullyQualifiedName(), e);
		}
		doc.setChanged();
	}

	/** Writes a value through PDFBox, which also rebuilds the appearances, and into bound XFA data. */
	protected void apply(String value) throws PdfException {
		try {
			useScript();
			field.setValue(value);
		} catch (IOException e) {
			throw new PdfException("Error setting the field " + field.getFullyQualifiedName(), e);
		}
		// XFA data is updated only after PDFBox accepts the value; an IOException above skips both
		// this call and setChanged.
		doc.getFormDocument().updateXfa(this, value);
		doc.setChanged();
	}

	/** Gives the field's form the document's script, which formats the text the widgets show. */
	protected void useScript() {
		field.getAcroForm().setScriptingHandler(doc.getFormDocument().getScriptingHandler());
	}

	/** Reports completion to a caller that waits on the first slot. */
	protected static void done(Integer[] pagesAffected) {
		// Writes 1 into slot 0; a null or empty array is ignored, which is why the value classes
		// can pass null.
		if (pagesAffected != null && pagesAffected.length > 0)
			pagesAffected[0] = 1;
	}
}
