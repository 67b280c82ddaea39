/*
 * Wraps the four PDFBox text markup subtypes in one class and tells them apart by the class of the
 * wrapped object. getMarkupType turns that class into a number code, and getType maps the code to
 * a list type. movePoints carries the quad points along when the annotation moves.
 */
package com.solvalio.android.pdf.annotations;

import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.android.pdf.annotations.b.TextMarkupAnnot;
import com.solvalio.android.pdf.annotations.impl.BaseAnnotation;
import com.solvalio.notes.annotations.AnnotationType;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquiggly;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationStrikeout;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationTextMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationUnderline;

/**
 * A highlight, underline, squiggly or strikeout annotation.
 */
public class TextMarkupAnnotation extends BaseAnnotation implements TextMarkupAnnot {

	public TextMarkupAnnotation(DocumentPage page, PDAnnotation pd) {
		super(page, pd);
	}

	/** 0 highlight, 1 underline, 2 squiggly, 3 strikeout. */
	public int getMarkupType() {
		if (pd instanceof PDAnnotationUnderline)
			return 1;
		if (pd instanceof PDAnnotationSquiggly)
			return 2;
		if (pd instanceof PDAnnotationStrikeout)
			return 3;
		// Anything that is not underline, squiggly or strikeout falls through to 0, highlight
		// included.
		return 0;
	}

	@Override
	protected void movePoints(PDRectangle from, PDRectangle to) {
		// Throws ClassCastException if pd is not a text markup annotation.
		PDAnnotationTextMarkup markup = (PDAnnotationTextMarkup) pd;
		// Without /QuadPoints there is nothing to map, so the annotation is left unchanged.
		if (markup.getQuadPoints() != null)
			markup.setQuadPoints(mapPoints(markup.getQuadPoints(), from, to));
	}

	@Override
	public AnnotationType getType() {
		// For example, a PDAnnotationStrikeout gives code 3 here, which becomes STRIKETHROUGH.
		switch (getMarkupType()) {
		case 1:
			return AnnotationType.UNDERLINE;
		case 3:
			return AnnotationType.STRIKETHROUGH;
		case 2:
			// Squiggly (2) has no list entry, so it returns null, the same as the ListedAnnotation
			// default.
			return null;
		default:
			return AnnotationType.HIGHLIGHT;
		}
	}
}
