/*
 * Lets the touch handler ask a form widget for its actions by trigger name and end its editing.
 */
package com.solvalio.android.pdf.annotations.impl;

import com.solvalio.android.pdf.PdfException;
import com.solvalio.android.pdf.annotations.AnyAnnotation;
import com.solvalio.android.pdfViewer.actions.Action;

import java.util.List;

/**
 * A form widget, as the touch handler sees it.
 */
public interface WidgetAnnotation extends AnyAnnotation {

	public String getDefaultTrigger();

	/**
	 * Fails with PdfException when the actions for the trigger cannot be read.
	 */
	public List<Action> getActions(String trigger) throws PdfException;

	/** Ends editing of the widget and writes its appearance. */
	public void deactivate();
}
