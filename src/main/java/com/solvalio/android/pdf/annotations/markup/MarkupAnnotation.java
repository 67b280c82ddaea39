/*
 * Base for annotation wrappers with editable contents; it adds access to the raw annotation
 * dictionary through the app's PdfObject wrappers.
 */
package com.solvalio.android.pdf.annotations.markup;

import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.android.pdf.annotations.impl.AnnotationImpl;
import com.solvalio.android.pdf.objects.PdfDictionary;
import com.solvalio.android.pdf.objects.PdfObject;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;

/**
 * An annotation with contents that the viewer shows in a dialog; every wrapper is one.
 */
public abstract class MarkupAnnotation extends AnnotationImpl {

	protected MarkupAnnotation(DocumentPage page, PDAnnotation pd) {
		super(page, pd);
	}

	/** The annotation dictionary; the same wrapper object for the same dictionary. */
	public PdfDictionary getDictionary() {
		// The cast expects PdfObject.wrap to return a PdfDictionary for the annotation's COS
		// dictionary.
		return (PdfDictionary) PdfObject.wrap(pd.getCOSObject());
	}
}
