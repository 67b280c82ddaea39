package com.solvalio.android.pdfViewer.actions;

import org.apache.pdfbox.pdmodel.common.filespecification.PDFileSpecification;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionSubmitForm;

import java.io.IOException;

/**
 * A submit-form action.
 */
public class SubmitAction extends PdfAction {

	public SubmitAction(PDActionSubmitForm pdAction) {
		super(pdAction);
	}

	/** The URL the form is sent to, or null. */
	public String getUrl() {
		try {
			PDFileSpecification fs = ((PDActionSubmitForm) getPdAction()).getFile();
			return fs != null ? fs.getFile() : null;
		} catch (IOException e) {
			return null;
		}
	}
}
