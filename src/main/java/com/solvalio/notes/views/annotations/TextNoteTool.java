package com.solvalio.notes.views.annotations;

import android.content.Context;

import com.solvalio.android.pdf.annotations.impl.FreeTextAnnotation;
import com.solvalio.notes.host.NotesHost;
import com.solvalio.notes.defaults.FreeTextStyle;
import com.solvalio.notes.views.tools.BaseTool;

/**
 * A resize text tool to add a text note.
 */
public class TextNoteTool extends StyledTool {
	
	/**
	 * The default sizes and values for this annotation.
	 */
	private float textSize;
	private String fontName;
	private int fontColor;
	
	public TextNoteTool(Context context) {
		super(context);

		// Style values are copied into fields. The setters update these, and write back to
		// FreeTextStyle only while FreeTextStyle.saveAsDefault is set.
		defaultWidth = FreeTextStyle.borderWidth;
		defaultColor = FreeTextStyle.borderColor;
		defaultFillColor = FreeTextStyle.fillColor;
		filled = FreeTextStyle.filled;
		opacity = FreeTextStyle.opacity;
		textSize = FreeTextStyle.fontSize;
		fontName = FreeTextStyle.fontName;
		fontColor = FreeTextStyle.textColor;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.solvalio.notes.views.annotations.AnnotationTool#setColor(int)
	 */
	@Override
	public void setColor(int color) {
		defaultColor = color;
		if (FreeTextStyle.saveAsDefault)
			FreeTextStyle.borderColor = defaultColor;
	}

	/*
	 * (non-Javadoc)
	 * @see com.solvalio.notes.views.annotations.AnnotationTool#setFilled(boolean)
	 */
	@Override
	public void setFilled(boolean filled) {
		this.filled = filled;
		
		if (FreeTextStyle.saveAsDefault)
			FreeTextStyle.filled = this.filled;
	}
	@Override
	public void setOpacity(int opacity){
		this.defaultFillColor = opacity;
		if(FreeTextStyle.saveAsDefault){
			FreeTextStyle.fillColor = defaultFillColor;
		}
	}
	/*
	 * (non-Javadoc)
	 * @see com.solvalio.notes.views.annotations.AnnotationTool#isReplacing()
	 */
	@Override
	protected boolean isReplacing() {
		// FreeTextStyle.sticky decides replacing; when it is set, each call makes a new
		// TextNoteTool the host's tool.
		boolean replacing = FreeTextStyle.sticky;
		
		if (replacing)
			((NotesHost) getHost()).addAnnotation(new TextNoteTool(getContext()));
		
		return replacing;
	}
	
	@Override
	public void commit() {
		hideTool();
		
		super.commit();
		
		// Whatever isReplacing returns, the annotation's view (made by the base commit, or now) is
		// cast to BaseTool and opened in a dialog, so it must be a BaseTool.
		BaseTool tool = (BaseTool) getHost().getAnnotationView(annotation, pageView.getPage().getPageIndex());
		((NotesHost) getHost()).showDialog(tool, true).show();
	}

	@Override
	public boolean isPersistent() {
		return true;
	}
	
	@Override
	protected void buildAnnotation() {
		// Rotation follows the page, so the text appearance matches the rotated page.
		annotation = new FreeTextAnnotation(0);
		((FreeTextAnnotation) annotation).setRotation(pageView.getPage().getRotation());
		((FreeTextAnnotation) annotation).setFontSize(textSize);
		((FreeTextAnnotation) annotation).setFontName(fontName);
		// fontColor holds the font colour and defaultColor the border colour; the fill colour
		// (defaultFillColor) is shown only while filled is set.
		((FreeTextAnnotation) annotation).setFillColor(defaultColor);
		((FreeTextAnnotation) annotation).setTextColor(fontColor);
		((FreeTextAnnotation) annotation).setColor(defaultFillColor);
		((FreeTextAnnotation) annotation).setBackgroundEnabled(filled);
		((FreeTextAnnotation) annotation).setBorderWidth(defaultWidth);
		((FreeTextAnnotation) annotation).setOpacity(opacity);
	}
}
