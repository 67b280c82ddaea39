/*
 * Tool action that, when executed, shows the annotation's contents in a NoContentsDialog, using
 * the viewer layout's activity.
 */
package com.solvalio.notes.views.annotation;

import com.solvalio.android.pdf.annotations.fields.AnnotationBase;
import com.solvalio.notes.views.tools.ToolAction;
import com.solvalio.viewer.views.PageView;
import com.solvalio.views.NoContentsDialog;

public class ShowInfoAction extends ToolAction {

	public ShowInfoAction(AnnotationBase annotation, PageView pageView) {
		super(annotation, pageView);
	}

	@Override
	public void execute() {
		NoContentsDialog.showDialog(getAnnotation().getContents(), pageView.getViewerLayout().getActivity());
	}

}
