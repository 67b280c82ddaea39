/*
 * The tool builds a square annotation from its current border width, colour, visibility, fill and
 * opacity, all starting from SquareStyle. The setters write back to SquareStyle only when
 * saveAsDefault is set. Unlike the other tools shown, it reports itself persistent. With sticky
 * set, isReplacing adds a new InkView.
 */
package com.solvalio.notes.views.annotations;

import android.content.Context;

import com.solvalio.android.pdf.annotations.impl.SquareAnnotation;
import com.solvalio.notes.defaults.SquareStyle;
import com.solvalio.notes.host.NotesHost;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquare;

/**
 * The square tool. As elsewhere in the tools, the "opacity" setters hold the fill colour.
 */
public class InkView extends StyledTool {

	public InkView(Context context) {
		super(context);
		defaultWidth = SquareStyle.lineWidth;
		defaultColor = SquareStyle.strokeColor;
		defaultVisible = SquareStyle.visible;
		defaultFillColor = SquareStyle.fillColor;
		filled = SquareStyle.filled;
		opacity = SquareStyle.opacity;
	}

	@Override
	public void setColor(int color) {
		defaultColor = color;
		if (SquareStyle.saveAsDefault) {
			SquareStyle.strokeColor = color;
		}
	}

	@Override
	public void setFilled(boolean filled) {
		this.filled = filled;
		// The filled flag becomes a default only when saveAsDefault is set.
		if (SquareStyle.saveAsDefault) {
			SquareStyle.filled = filled;
		}
	}

	@Override
	public void setOpacity(int fillColor) {
		// The value passed here is the fill colour, not an opacity, and it becomes the default
		// only when saveAsDefault is set.
		defaultFillColor = fillColor;
		if (SquareStyle.saveAsDefault) {
			SquareStyle.fillColor = fillColor;
		}
	}

	@Override
	protected boolean isReplacing() {
		if (SquareStyle.sticky) {
			((NotesHost) getHost()).addAnnotation(new InkView(getContext()));
		}
		return SquareStyle.sticky;
	}

	@Override
	public void commit() {
		// The tool is hidden before the base commit, as the other styled tools do.
		hideTool();
		super.commit();
	}

	@Override
	public boolean isPersistent() {
		return true;
	}

	@Override
	protected void buildAnnotation() {
		SquareAnnotation square = new SquareAnnotation(null, new PDAnnotationSquare());
		square.setBorderWidth(defaultWidth);
		square.setColor(defaultColor);
		square.setVisible(defaultVisible);
		// The fill colour is applied only when filled is set. Otherwise defaultFillColor is kept
		// but unused.
		if (filled) {
			square.setFillColor(defaultFillColor);
		}
		square.setOpacity(opacity);
		annotation = square;
	}
}
