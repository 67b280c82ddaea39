/*
 * Reads a submit-form action's flags to choose the data format, and its file specification to find
 * the target URL.
 */
package com.solvalio.android.pdfViewer.actions;

import org.apache.pdfbox.pdmodel.common.filespecification.PDFileSpecification;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionSubmitForm;

import java.io.IOException;

/**
 * A submit-form action.
 */
public class SubmitAction extends PdfAction {

	/** Submit-form flags (PDF 32000-1, table 237): HTML form, XFDF, whole PDF. */
	private static final int EXPORT_FORMAT = 1 << 2, XFDF = 1 << 5, SUBMIT_PDF = 1 << 8;

	public SubmitAction(PDActionSubmitForm pdAction) {
		super(pdAction);
	}

	/** The type the action asks the data in: PDF, XFDF, HTML form or (without those flags) FDF. */
	public String getFormat() {
		int flags = ((PDActionSubmitForm) getPdAction()).getFlags();
		// The flags are tested in a fixed order: SubmitPDF beats XFDF, which beats ExportFormat.
		// For example, flags 0x124 (bits 2, 5 and 8) give application/pdf, and 0x24 gives XFDF.
		if ((flags & SUBMIT_PDF) != 0)
			return "application/pdf";
		if ((flags & XFDF) != 0)
			return "application/vnd.adobe.xfdf";
		if ((flags & EXPORT_FORMAT) != 0)
			return "application/x-www-form-urlencoded";
		return "application/vnd.fdf";
	}

	/** The URL the form is sent to, or null. */
	public String getUrl() {
		try {
			PDFileSpecification fs = ((PDActionSubmitForm) getPdAction()).getFile();
			return fs != null ? fs.getFile() : null;
		} catch (IOException e) {
			// A file specification that cannot be read is treated like a missing one.
			return null;
		}
	}
}
