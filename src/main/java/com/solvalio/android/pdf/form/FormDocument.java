package com.solvalio.android.pdf.form;

import com.solvalio.android.destinations.DocumentSnapshot;
import com.solvalio.android.pdf.PdfException;
import com.solvalio.android.pdf.form.fields.AcroForm;
import com.solvalio.android.pdf.form.fields.FormFieldBase;
import com.solvalio.android.pdf.xfa.FieldPath;

import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;

import java.io.IOException;
import java.util.Vector;

/**
 * The form of a document: its fields and flattening.
 */
public class FormDocument extends AcroForm {

	private final DocumentSnapshot doc;

	public FormDocument(DocumentSnapshot doc) {
		this.doc = doc;
	}

	private PDAcroForm getAcroForm() {
		return doc.getPdDocument().getDocumentCatalog().getAcroForm();
	}

	/** The terminal fields (FormFieldBase), in field tree order. */
	public Vector getFields() {
		Vector<FormFieldBase> fields = new Vector<FormFieldBase>();
		if (getAcroForm() != null)
			for (PDField f : getAcroForm().getFieldTree()) {
				FieldPath path = FieldPath.wrap(doc, f);
				if (path instanceof FormFieldBase)
					fields.add((FormFieldBase) path);
			}
		return fields;
	}

	/** Every node of the field tree, parents included. */
	public Vector getAllFields() {
		Vector<FieldPath> fields = new Vector<FieldPath>();
		if (getAcroForm() != null)
			for (PDField f : getAcroForm().getFieldTree())
				fields.add(FieldPath.wrap(doc, f));
		return fields;
	}

	/** Draws the fields into the page contents and removes them. */
	public void flatten() throws PdfException {
		if (getAcroForm() == null)
			return;
		try {
			getAcroForm().flatten();
		} catch (IOException e) {
			throw new PdfException("Error flattening the form", e);
		}
		doc.setChanged();
	}
}
