/*
 * A generic action wrapper that adds nothing to Action; SubmitAction extends it.
 */
package com.solvalio.android.pdfViewer.actions;

import org.apache.pdfbox.pdmodel.interactive.action.PDAction;

/**
 * An action handed to the viewer to perform.
 */
public class PdfAction extends Action {

	public PdfAction(PDAction pdAction) {
		super(pdAction);
	}
}
