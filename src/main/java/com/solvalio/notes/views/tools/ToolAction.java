/*
 * Routes showContents to execute, so whatever shows this annotation's contents runs the subclass's
 * one action.
 */
package com.solvalio.notes.views.tools;

import com.solvalio.android.pdf.annotations.fields.AnnotationBase;
import com.solvalio.viewer.views.PageView;
import com.solvalio.viewer.views.annotation.AnnotationView;

/**
 * A view over an annotation whose tap runs one action.
 */
public abstract class ToolAction extends AnnotationView {

	public ToolAction(AnnotationBase annotation, PageView pageView) {
		super(annotation, pageView);
	}

	public abstract void execute();

	@Override
	public void showContents() {
		execute();
	}
}
