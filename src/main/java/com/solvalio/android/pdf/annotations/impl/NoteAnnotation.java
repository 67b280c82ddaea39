/*
 * Creates a fresh freehand highlight. The constructor makes an empty ink annotation with no page,
 * and initialize must be called afterwards to give it the highlight intent, author and dates.
 */
package com.solvalio.android.pdf.annotations.impl;

import com.solvalio.android.pdf.PdfLibrary;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationInk;

import java.util.Calendar;

/**
 * A new freehand highlight: an ink annotation with the InkHighlight intent, made by the free
 * highlight tool.
 */
public class NoteAnnotation extends FreehandAnnotationImpl {

	public NoteAnnotation() {
		super(null, new PDAnnotationInk());
	}

	/** Marks the ink as a highlight and sets its author and creation date. */
	public void initialize() {
		PDAnnotationInk ink = (PDAnnotationInk) pd;
		ink.setIntent("InkHighlight");
		ink.setTitlePopup(PdfLibrary.getAuthorName());
		ink.setCreationDate(Calendar.getInstance());
		ink.setModifiedDate(Calendar.getInstance());
	}
}
