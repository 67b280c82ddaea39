package com.solvalio.notes.views.annotations;

import android.content.Context;
import android.graphics.RectF;

import com.solvalio.android.pdf.annotations.fields.AnnotationBase;
import com.solvalio.android.pdf.annotations.impl.BaseAnnotation;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;

/**
 * The signature field tool: drags out an empty signature field, added to the form on commit.
 */
public class FileAttachmentView extends StyledTool {

	private PDSignatureField field;

	public FileAttachmentView(Context context) {
		super(context);
	}

	/**
	 * The field joins the form, and its widget becomes the signature widget the viewer signs.
	 */
	@Override
	public void commit() {
		// The rectangle is copied first, because the annotation is replaced by one built from the
		// field's widget and must keep the dragged bounds.
		RectF r = new RectF(annotation.getRectangle());
		// The field joins the form only here. buildAnnotation only creates and attaches an
		// AcroForm when the document has none.
		field.getAcroForm().getFields().add(field);
		// The first widget of the new field becomes the annotation.
		annotation = AnnotationBase.create(pageView.getPage(), field.getWidgets().get(0));
		annotation.setRectangle(r);
		hideTool();
		super.commit();
	}

	@Override
	public boolean isPersistent() {
		return false;
	}

	@Override
	protected void buildAnnotation() {
		PDDocument doc = pageView.getPage().getDocument().getPdDocument();
		PDAcroForm form = doc.getDocumentCatalog().getAcroForm();
		if (form == null) {
			form = new PDAcroForm(doc);
			doc.getDocumentCatalog().setAcroForm(form);
		}
		field = new PDSignatureField(form);
		// This annotation has a null first argument and serves only while dragging. commit
		// replaces it with one built for the page.
		annotation = new BaseAnnotation(null, field.getWidgets().get(0));
	}
}
