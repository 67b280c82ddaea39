package com.solvalio.notes.views.annotations;

import android.content.Context;

import com.solvalio.android.pdf.annotations.impl.CircleAnnotation;
import com.solvalio.notes.host.NotesHost;
import com.solvalio.notes.defaults.CircleStyle;

/**
 * A tool to add a circle annotation.
 */
public class ShapeTool extends StyledTool {
	
	public ShapeTool(Context context) {
		super(context);
		
		// Style values are copied into fields. The setters below update these copies, and also the
		// shared CircleStyle only while CircleStyle.saveAsDefault is set.
		defaultWidth = CircleStyle.lineWidth;
		defaultColor = CircleStyle.strokeColor;
		defaultVisible = CircleStyle.visible;
		defaultFillColor = CircleStyle.fillColor;
		filled = CircleStyle.filled;
		opacity = CircleStyle.opacity;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.solvalio.notes.views.annotations.AnnotationTool#setColor(int)
	 */
	@Override
	public void setColor(int color) {
		defaultColor = color;
		
		if (CircleStyle.saveAsDefault) {
			CircleStyle.strokeColor = color;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.solvalio.notes.views.annotations.AnnotationTool#setFilled(boolean)
	 */
	@Override
	public void setFilled(boolean filled) {
		this.filled = filled;
		if (CircleStyle.saveAsDefault) {
			CircleStyle.filled = filled;
		}
	}
	@Override
	public void setOpacity(int opacity){
		defaultFillColor = opacity;
		if(CircleStyle.saveAsDefault){
			CircleStyle.fillColor = opacity;
		}
	}
	/*
	 * (non-Javadoc)
	 * @see com.solvalio.notes.views.annotations.AnnotationTool#isReplacing()
	 */
	@Override
	protected boolean isReplacing() {
		boolean isReplacing = false;
		// With CircleStyle.sticky, a new ShapeTool becomes the host's tool on each call. The base
		// commit then skips refreshView and host.addAnnotation.
		if (CircleStyle.sticky) {
			((NotesHost) getHost()).addAnnotation(new ShapeTool(getContext()));
			isReplacing = true;
		}		
		return isReplacing;
	}

	@Override
	public void commit() {
		// hideTool runs before the base commit adds the annotation and removes this view from its
		// parent.
		hideTool();
		
		super.commit();
	}

	@Override
	public boolean isPersistent() {
		return true;
	}
	
	@Override
	protected void buildAnnotation() {
		// Fill settings exist only on CircleAnnotation, hence the casts below.
		annotation = new CircleAnnotation("");
		annotation.setBorderWidth(defaultWidth);
		annotation.setColor(defaultColor);
		annotation.setVisible(defaultVisible);
		((CircleAnnotation) annotation).setFillColor(defaultFillColor);
		((CircleAnnotation) annotation).setFilled(filled);
		
		annotation.setOpacity(opacity);
	}
}
