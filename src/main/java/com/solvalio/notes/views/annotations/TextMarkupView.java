/*
 * Builds a highlight, underline or strikeout markup from the subtype string and takes its colour
 * and opacity from the matching style class. StyledTool sizes its rectangle by dragging. On
 * commit, the rectangle's four corners become the quad points in PDF units, the preview is hidden
 * and the base commit runs. The same subtype decides which style class receives colour changes and
 * whether a sticky style queues a new tool of the same subtype.
 */
package com.solvalio.notes.views.annotations;

import android.content.Context;
import android.graphics.RectF;

import com.solvalio.android.pdf.annotations.TextMarkupAnnotation;
import com.solvalio.notes.annotations.AnnotationType;
import com.solvalio.notes.defaults.FreehandStyle;
import com.solvalio.notes.defaults.HighlightStyle;
import com.solvalio.notes.defaults.StrikethroughStyle;
import com.solvalio.notes.host.NotesHost;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationHighlight;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationStrikeout;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationTextMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationUnderline;

/**
 * Marks the text under a dragged rectangle: "Highlight", "Underline" or "StrikeOut". Their
 * colours are kept in HighlightStyle, FreehandStyle and StrikethroughStyle (stored under the
 * "highlight", "underline" and "strikethrough" keys).
 */
public class TextMarkupView extends StyledTool {

	/**
	 * Kept so that a sticky replacement is built with the same subtype.
	 */
	private final String subtype;
	private final AnnotationType markupType;

	public TextMarkupView(Context context, String subtype) {
		super(context);
		this.subtype = subtype;
		if ("Underline".equals(subtype)) {
			markupType = AnnotationType.UNDERLINE;
			defaultColor = FreehandStyle.color;
			opacity = FreehandStyle.opacity;
		} else if ("StrikeOut".equals(subtype)) {
			markupType = AnnotationType.STRIKETHROUGH;
			defaultColor = StrikethroughStyle.color;
			opacity = StrikethroughStyle.opacity;
		} else {
			markupType = AnnotationType.HIGHLIGHT;
			defaultColor = HighlightStyle.color;
			opacity = HighlightStyle.opacity;
		}
	}

	public AnnotationType getMarkupType() {
		return markupType;
	}

	@Override
	public void setColor(int color) {
		defaultColor = color;
		// The field always changes, but the colour is saved as a default only in the style class
		// matching this markup, and only when its saveAsDefault is set.
		if (markupType == AnnotationType.UNDERLINE && FreehandStyle.saveAsDefault) {
			FreehandStyle.color = color;
		} else if (markupType == AnnotationType.STRIKETHROUGH && StrikethroughStyle.saveAsDefault) {
			StrikethroughStyle.color = color;
		} else if (markupType == AnnotationType.HIGHLIGHT && HighlightStyle.saveAsDefault) {
			HighlightStyle.color = color;
		}
	}

	@Override
	protected boolean isReplacing() {
		// Uses the same three-way choice as the constructor, with highlight as the fallback.
		boolean locked = markupType == AnnotationType.UNDERLINE ? FreehandStyle.sticky
				: markupType == AnnotationType.STRIKETHROUGH ? StrikethroughStyle.sticky : HighlightStyle.sticky;
		if (locked) {
			((NotesHost) getHost()).addAnnotation(new TextMarkupView(getContext(), subtype));
		}
		return locked;
	}

	/**
	 * The marked area is the rectangle: its corners become the quad points.
	 */
	@Override
	public void commit() {
		// Quad point order is top-left, top-right, bottom-left, bottom-right: the rectangle 10,20
		// to 110,40 gives 10,20 110,20 10,40 110,40 before toPdfPoints converts them.
		RectF r = annotation.getRectangle();
		((PDAnnotationTextMarkup) annotation.getPdAnnotation()).setQuadPoints(toPdfPoints(new float[] { r.left, r.top, r.right, r.top, r.left, r.bottom, r.right, r.bottom }));
		// The preview is hidden before the base commit runs.
		hideTool();
		super.commit();
	}

	@Override
	public boolean isPersistent() {
		return false;
	}

	@Override
	protected void buildAnnotation() {
		// The PDFBox class follows markupType, which the constructor set from the subtype.
		PDAnnotationTextMarkup pd = markupType == AnnotationType.UNDERLINE ? new PDAnnotationUnderline()
				: markupType == AnnotationType.STRIKETHROUGH ? new PDAnnotationStrikeout() : new PDAnnotationHighlight();
		TextMarkupAnnotation markup = new TextMarkupAnnotation(null, pd);
		markup.setColor(defaultColor);
		markup.setOpacity(opacity);
		annotation = markup;
	}
}
