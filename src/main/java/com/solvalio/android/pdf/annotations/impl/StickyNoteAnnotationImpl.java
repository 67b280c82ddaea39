/*
 * Wraps a PDFBox text annotation as a sticky note. A note made in the app starts with no page and
 * with the new flag set, and initialize then fills in its icon name, author and dates. Notes read
 * from a file keep the flag false. The canvas preview is a solid block in the note's colour.
 */
package com.solvalio.android.pdf.annotations.impl;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.android.pdf.PdfLibrary;
import com.solvalio.android.pdf.annotations.StickyNoteAnnotation;
import com.solvalio.android.pdf.annotations.b.StickyNoteAnnot;
import com.solvalio.notes.annotations.AnnotationType;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;

import java.util.Calendar;

/**
 * A sticky note (text annotation), drawn as an icon.
 */
public class StickyNoteAnnotationImpl extends BaseAnnotation implements StickyNoteAnnotation, com.solvalio.android.pdf.annotations.markup.NoteAnnotation, IconAnnotation, StickyNoteAnnot {

	/**
	 * Defaults to false, so notes loaded from a document are never treated as new.
	 */
	private boolean isNew;

	/** A new note; it counts as new until its dialog has been shown once. */
	public StickyNoteAnnotationImpl() {
		super(null, new PDAnnotationText());
		isNew = true;
	}

	public StickyNoteAnnotationImpl(DocumentPage page, PDAnnotation pd) {
		super(page, pd);
	}

	/** Sets the icon, the author and the creation date of a new note. */
	public void initialize() {
		PDAnnotationText text = (PDAnnotationText) pd;
		// NAME_NOTE selects the standard Note icon for the annotation.
		text.setName(PDAnnotationText.NAME_NOTE);
		text.setTitlePopup(PdfLibrary.getAuthorName());
		text.setCreationDate(Calendar.getInstance());
		text.setModifiedDate(Calendar.getInstance());
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	@Override
	public AnnotationType getType() {
		return AnnotationType.NOTE;
	}

	@Override
	protected void drawAppearance(Canvas canvas) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(getColor());
		paint.setAlpha(getOpacity());
		// The paint's default fill style covers the whole rectangle in the note colour at the
		// annotation's opacity.
		canvas.drawRect(0, 0, getRectangle().width(), getRectangle().height(), paint);
	}
}
