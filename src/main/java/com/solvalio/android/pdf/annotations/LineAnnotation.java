/*
 * Wraps a PDFBox line annotation so the list can type it as a line. When the annotation moves from
 * one rectangle to another, it maps the /L end points to the new rectangle. It also answers
 * whether either end has an ending style.
 */
package com.solvalio.android.pdf.annotations;

import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.android.pdf.annotations.b.LineAnnot;
import com.solvalio.android.pdf.annotations.impl.BaseAnnotation;
import com.solvalio.notes.annotations.AnnotationType;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLine;

/**
 * A line annotation.
 */
public class LineAnnotation extends BaseAnnotation implements LineAnnot {

	public LineAnnotation(DocumentPage page, PDAnnotation pd) {
		super(page, pd);
	}

	@Override
	public AnnotationType getType() {
		return AnnotationType.LINE;
	}

	@Override
	protected void movePoints(PDRectangle from, PDRectangle to) {
		// The cast throws ClassCastException if pd is not a PDAnnotationLine, so the constructor
		// must only be given line annotations.
		PDAnnotationLine line = (PDAnnotationLine) pd;
		// A line without /L has no points to map, so the move leaves it alone instead of passing
		// null to mapPoints.
		if (line.getLine() != null)
			line.setLine(mapPoints(line.getLine(), from, to));
	}

	/** True when either end has a line ending (an arrow and the like). */
	public boolean hasLineEndings() {
		PDAnnotationLine line = (PDAnnotationLine) pd;
		// One ending at either end is enough; a null style compares unequal to LE_NONE and so
		// counts as an ending.
		return !PDAnnotationLine.LE_NONE.equals(line.getStartPointEndingStyle()) || !PDAnnotationLine.LE_NONE.equals(line.getEndPointEndingStyle());
	}
}
