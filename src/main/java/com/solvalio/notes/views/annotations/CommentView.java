/*
 * The tool builds a borderless free-text annotation with the typewriter intent, using
 * TypewriterStyle's font, colour and opacity. On commit it hides the tool, lets StyledTool commit,
 * and then opens the annotation's dialog so the text can be typed. With sticky set, isReplacing
 * adds a new CommentView, so the next tap places another box.
 */
package com.solvalio.notes.views.annotations;

import android.content.Context;

import com.solvalio.android.pdf.annotations.impl.FreeTextAnnotation;
import com.solvalio.notes.defaults.TypewriterStyle;
import com.solvalio.notes.host.NotesHost;
import com.solvalio.viewer.views.annotation.AnnotationView;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationFreeText;

/**
 * The typewriter tool: borderless text without a background, in TypewriterStyle's font and colour.
 */
public class CommentView extends StyledTool {

	public CommentView(Context context) {
		super(context);
		// The starting colour and opacity come from TypewriterStyle, so changes saved by earlier
		// tools carry over.
		defaultColor = TypewriterStyle.color;
		opacity = TypewriterStyle.opacity;
	}

	@Override
	public void setColor(int color) {
		defaultColor = color;
		// The colour becomes the new default only when saveAsDefault is set. Otherwise it affects
		// this tool only.
		if (TypewriterStyle.saveAsDefault) {
			TypewriterStyle.color = color;
		}
	}

	@Override
	protected boolean isReplacing() {
		if (TypewriterStyle.sticky) {
			((NotesHost) getHost()).addAnnotation(new CommentView(getContext()));
		}
		return TypewriterStyle.sticky;
	}

	/**
	 * After the text box is placed, its dialog takes the text.
	 */
	@Override
	public void commit() {
		// The tool is hidden before super.commit() runs.
		hideTool();
		super.commit();
		// The view is looked up after super.commit(), using the annotation's page index.
		AnnotationView view = getHost().getAnnotationView(annotation, pageView.getPage().getPageIndex());
		((NotesHost) getHost()).showDialog(view, true).show();
	}

	@Override
	public boolean isPersistent() {
		return false;
	}

	@Override
	protected void buildAnnotation() {
		FreeTextAnnotation text = new FreeTextAnnotation(0);
		((PDAnnotationFreeText) text.getPdAnnotation()).setIntent(PDAnnotationFreeText.IT_FREE_TEXT_TYPE_WRITER);
		// The annotation takes the page's rotation.
		text.setRotation(pageView.getPage().getRotation());
		text.setFontName(TypewriterStyle.fontName);
		text.setFontSize(TypewriterStyle.fontSize);
		text.setTextColor(defaultColor);
		text.setBackgroundEnabled(false);
		text.setBorderWidth(0);
		text.setOpacity(opacity);
		annotation = text;
	}
}
