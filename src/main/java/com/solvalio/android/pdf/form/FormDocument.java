/*
 * Gives access to a document's form: its fields as app wrappers, the XFA data kept beside them,
 * the scripting handler, data export for submission, and flattening. The PDFBox form is fetched
 * from the document catalog on each use rather than held. The XFA form is loaded lazily once and
 * then reused. updateXfa mirrors changed field values into the XFA data and saves the XFA form
 * after each write.
 */
package com.solvalio.android.pdf.form;

import com.solvalio.android.destinations.DocumentSnapshot;
import com.solvalio.android.pdf.PdfException;
import com.solvalio.android.pdf.form.fields.AcroForm;
import com.solvalio.android.pdf.form.fields.FormFieldBase;
import com.solvalio.android.pdf.objects.PdfDictionary;
import com.solvalio.android.pdf.objects.PdfObject;
import com.solvalio.android.pdf.xfa.FieldPath;
import com.solvalio.android.pdf.xfa.XfaForm;
import com.solvalio.android.pdf.xfa.XfaNode;

import org.apache.pdfbox.pdmodel.fdf.FDFDocument;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDChoice;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTerminalField;
import org.apache.pdfbox.pdmodel.interactive.form.ScriptingHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * The form of a document: its fields and flattening.
 */
public class FormDocument extends AcroForm {

	private final DocumentSnapshot doc;
	private XfaForm xfa;
	/**
	 * Set only after a load succeeds; a document with no form, or a load that throws, leaves it
	 * false, so the next call tries again.
	 */
	private boolean xfaRead;
	private ScriptingHandler script;

	public FormDocument(DocumentSnapshot doc) {
		this.doc = doc;
	}

	/** The XFA form the document carries beside its fields, or null; read once. */
	private XfaForm getXfaForm() throws PdfException {
		if (!xfaRead && getAcroForm() != null) {
			xfa = XfaForm.load((PdfDictionary) PdfObject.wrap(getAcroForm().getCOSObject()));
			xfaRead = true;
		}
		return xfa;
	}

	/** Copies a field's new value into the XFA data bound to the field, if there is one. */
	public void updateXfa(FieldPath field, String value) throws PdfException {
		XfaForm form = getXfaForm();
		XfaNode node = form != null ? form.getNode(field) : null;
		// Fields with no XFA node, or with a node that has no bound data, are skipped, and the XFA
		// form is saved only after a write.
		if (node != null && node.getData() != null) {
			node.getData().setText(value);
			form.save();
		}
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
		// With no form this method and getFields return an empty vector, not null.
		Vector<FieldPath> fields = new Vector<FieldPath>();
		if (getAcroForm() != null)
			for (PDField f : getAcroForm().getFieldTree())
				fields.add(FieldPath.wrap(doc, f));
		return fields;
	}

	/**
	 * The script that formats the fields' shown text, or null when scripts are off. Kept here: PDFBox
	 * hands out a new PDAcroForm on every read, and the fields set it on theirs before a change.
	 */
	public ScriptingHandler getScriptingHandler() {
		// Null until setScriptingHandler is called.
		return script;
	}

	public void setScriptingHandler(ScriptingHandler script) {
		this.script = script;
	}

	/**
	 * Writes the field values in a submit format: FDF, XFDF, or an HTML form post (name=value
	 * pairs of the fields that have a value; a box that is off has none).
	 */
	public void writeData(String format, OutputStream out) throws IOException {
		if (format.equals("application/x-www-form-urlencoded")) {
			StringBuilder data = new StringBuilder();
			for (PDField f : getAcroForm().getFieldTree()) {
				// A choice field can give several selected values, and each becomes its own pair
				// under the same name; other fields give one string.
				List<String> values = f instanceof PDChoice ? ((PDChoice) f).getValue() : Collections.singletonList(f.getValueAsString());
				// Pairs are skipped for non-terminal nodes, empty values and buttons set to Off.
				// Names and values are URL-encoded as UTF-8, so a field a.b with value "x y" and a
				// field c with value "1" give "a.b=x+y&c=1".
				for (String value : values)
					if (f instanceof PDTerminalField && value.length() > 0 && !(f instanceof PDButton && value.equals("Off")))
						data.append(data.length() > 0 ? "&" : "").append(URLEncoder.encode(f.getFullyQualifiedName(), "UTF-8")).append('=')
								.append(URLEncoder.encode(value, "UTF-8"));
			}
			out.write(data.toString().getBytes("UTF-8"));
			return;
		}
		// PDFBox closes the stream it saves to, so the data is made first and then written out
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		FDFDocument fdf = getAcroForm().exportFDF();
		try {
			// Any format other than the form post and XFDF is written as FDF.
			if (format.equals("application/vnd.adobe.xfdf"))
				fdf.saveXFDF(new OutputStreamWriter(data, "UTF-8"));
			else
				fdf.save(data);
		} finally {
			// The FDF document is closed even when saving it fails.
			fdf.close();
		}
		// The caller's stream is written to but not closed here.
		data.writeTo(out);
	}

	/** Draws the fields into the page contents and removes them. */
	public void flatten() throws PdfException {
		// A document with no form is left as it is and is not marked changed.
		if (getAcroForm() == null)
			return;
		try {
			getAcroForm().flatten();
		} catch (IOException e) {
			throw new PdfException("Error flattening the form", e);
		}
		// The document is marked changed only after flattening succeeds; a failure reaches the
		// caller as PdfException.
		doc.setChanged();
	}
}
