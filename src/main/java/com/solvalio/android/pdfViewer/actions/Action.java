/*
 * Wraps PDFBox actions in engine types. wrap picks SubmitAction for submit-form actions and
 * PdfAction for every other kind, and keeps the PDAction for later use.
 */
package com.solvalio.android.pdfViewer.actions;

import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionSubmitForm;

/**
 * An action of a link, widget or outline item.
 */
public abstract class Action {
	private final PDAction pdAction;

	protected Action(PDAction pdAction) {
		this.pdAction = pdAction;
	}

	public PDAction getPdAction() {
		return pdAction;
	}

	/** Wraps a PDFBox action: submit-form actions become SubmitAction; null stays null. */
	public static Action wrap(PDAction pdAction) {
		if (pdAction == null)
			return null;
		// This is tested before the general case because SubmitAction is itself a PdfAction.
		if (pdAction instanceof PDActionSubmitForm)
			return new SubmitAction((PDActionSubmitForm) pdAction);
		return new PdfAction(pdAction);
	}
}
