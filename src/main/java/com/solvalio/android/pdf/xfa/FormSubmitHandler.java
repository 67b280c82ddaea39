/*
 * Declares what a form submission supplies: its payload, handling of the reply, and whether
 * confirmation is needed.
 */
package com.solvalio.android.pdf.xfa;

import com.solvalio.android.pdf.PdfException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface FormSubmitHandler {
	
	public void writeTo(OutputStream out) throws PdfException, IOException;
	
	public void handleResponse(int code, String method, InputStream in) throws PdfException;

	/**
	 * True makes FormSubmitter show a proceed/cancel dialog before any submit task starts.
	 */
	public boolean requiresConfirmation();
}
