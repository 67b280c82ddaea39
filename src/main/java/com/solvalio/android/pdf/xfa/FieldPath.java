/*
 * Wraps a PDFBox form field together with the document snapshot it came from, choosing the
 * matching FormFieldBase subclass by PDFBox field type. Lookups run through the AcroForm field
 * tree: forWidget maps a widget back to its field, getParent climbs one level, and performAction
 * walks every field to reset it. Identity is the field's COS dictionary, so separately created
 * wrappers of one field compare equal and hash alike.
 */
package com.solvalio.android.pdf.xfa;

import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.android.destinations.DocumentSnapshot;
import com.solvalio.android.pdf.PdfException;
import com.solvalio.android.pdf.form.fields.CheckBoxField;
import com.solvalio.android.pdf.form.fields.ComboField;
import com.solvalio.android.pdf.form.fields.FormFieldBase;
import com.solvalio.android.pdf.form.fields.ListField;
import com.solvalio.android.pdf.form.fields.PushButtonField;
import com.solvalio.android.pdf.form.fields.RadioButtonField;
import com.solvalio.android.pdf.form.fields.SignatureField;
import com.solvalio.android.pdf.form.fields.TextField;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionResetForm;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDComboBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDListBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDPushButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDRadioButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTerminalField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;

/**
 * One node of the form field tree: its partial name and its parent. Terminal fields are the
 * FormFieldBase subclasses. Two wrappers of the same field are equal.
 */
public class FieldPath {

	protected final DocumentSnapshot doc;
	protected final PDField field;

	public FieldPath(DocumentSnapshot doc, PDField field) {
		this.doc = doc;
		this.field = field;
	}

	/** The wrapper class that matches the field type. */
	public static FieldPath wrap(DocumentSnapshot doc, PDField field) {
		// A null field, such as the parent of a root field, gives null. The concrete types are
		// tested before PDTerminalField, their common supertype. A terminal field of any other
		// type gets FormFieldBase, and a non-terminal node, which only groups children, gets a
		// plain FieldPath.
		if (field == null)
			return null;
		if (field instanceof PDTextField)
			return new TextField(doc, (PDTextField) field);
		if (field instanceof PDCheckBox)
			return new CheckBoxField(doc, (PDCheckBox) field);
		if (field instanceof PDRadioButton)
			return new RadioButtonField(doc, (PDRadioButton) field);
		if (field instanceof PDPushButton)
			return new PushButtonField(doc, (PDPushButton) field);
		if (field instanceof PDComboBox)
			return new ComboField(doc, (PDComboBox) field);
		if (field instanceof PDListBox)
			return new ListField(doc, (PDListBox) field);
		if (field instanceof PDSignatureField)
			return new SignatureField(doc, (PDSignatureField) field);
		if (field instanceof PDTerminalField)
			return new FormFieldBase(doc, field);
		return new FieldPath(doc, field);
	}

	/** The field a widget belongs to, or null when the document has no such field. */
	public static FieldPath forWidget(DocumentSnapshot doc, PDAnnotationWidget widget) {
		PDAcroForm form = doc.getPdDocument().getDocumentCatalog().getAcroForm();
		if (form == null)
			return null;
		COSDictionary dict = widget.getCOSObject();
		// A widget that is merged with its field is the field dictionary itself. A widget with no
		// T (partial name) entry but with a Parent is a kid widget, so the search looks for its
		// parent dictionary instead.
		if (!dict.containsKey(COSName.T) && dict.getDictionaryObject(COSName.PARENT) instanceof COSDictionary)
			dict = (COSDictionary) dict.getDictionaryObject(COSName.PARENT);
		for (PDField f : form.getFieldTree()) {
			// Fields are matched by dictionary identity, not by name, so two fields with equal
			// names are never confused. The walk is linear in the number of fields.
			if (f.getCOSObject() == dict)
				return wrap(doc, f);
		}
		return null;
	}

	public PDField getPdField() {
		return field;
	}

	public DocumentSnapshot getDocument() {
		return doc;
	}

	public String getName() {
		return field.getPartialName();
	}

	public FieldPath getParent() {
		return wrap(doc, field.getParent());
	}

	public String getAlternateName() {
		return field.getAlternateFieldName();
	}

	/** True when every widget of the field is hidden; a non-terminal field is never hidden. */
	public boolean isHidden() {
		// A field with no widgets counts as visible. Otherwise a single widget that is neither
		// Hidden nor NoView is enough to make the field visible.
		if (!(field instanceof PDTerminalField) || field.getWidgets().isEmpty())
			return false;
		for (PDAnnotationWidget w : field.getWidgets())
			if (!w.isHidden() && !w.isNoView())
				return false;
		return true;
	}

	/** Runs the activation action of the field's first widget; only form resets are run here. */
	public void performAction() throws PdfException {
		// Only the first widget's action is looked at, even when the field has several widgets.
		if (field.getWidgets().isEmpty())
			return;
		PDAction action = field.getWidgets().get(0).getAction();
		if (action instanceof PDActionResetForm) {
			// Every field in the tree is wrapped and the terminal ones are reset. Non-terminal
			// wrappers are skipped because they hold no value of their own.
			PDAcroForm form = field.getAcroForm();
			for (PDField f : form.getFieldTree()) {
				FieldPath path = wrap(doc, f);
				if (path instanceof FormFieldBase)
					((FormFieldBase) path).reset();
			}
		}
	}

	/** The page that shows a widget, or null when the widget names none. */
	protected DocumentPage pageOf(PDAnnotationWidget widget) {
		PDPage p = widget.getPage();
		// indexOf scans the page list linearly. A widget whose page is not among the document's
		// pages gives -1, and so null.
		int index = p != null ? doc.getPdDocument().getPages().indexOf(p) : -1;
		return index >= 0 ? doc.getPage(index) : null;
	}

	protected boolean hasValue() {
		// V is read only from this node's own dictionary, so a value inherited from a parent field
		// is not seen here.
		COSBase v = field.getCOSObject().getDictionaryObject(COSName.V);
		return v != null;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof FieldPath && ((FieldPath) o).field.getCOSObject() == field.getCOSObject();
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(field.getCOSObject());
	}
}
