/*
 * Handles a form submission from the notes view. writeTo supplies the request body by saving the
 * current document, and requiresConfirmation asks only when the document has changes.
 * handleResponse interprets the server reply: statuses of 300 or above show the reply text, or a
 * status message when that text is blank. For lower statuses, FDF and XFDF bodies are imported
 * into the form data and a redraw is posted to the UI thread. Plain text, HTML or untyped bodies
 * are shown in an HTML dialog when non-blank.
 */
package com.solvalio.notes.actions;

import com.solvalio.android.pdf.PdfException;
import com.solvalio.notes.NotesView;
import com.solvalio.viewer.util.ViewerUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class NotesFormSubmitHandler implements com.solvalio.android.pdf.xfa.FormSubmitHandler {
	NotesView notesView;
	
	public NotesFormSubmitHandler(NotesView notesView) {
		this.notesView = notesView;
	}
	
	/**
	 * Extract the text of a response
	 */
	private String readText(InputStream response) throws IOException {
		// Lines are joined without separators, so a reply of "a" and "b" on two lines becomes
		// "ab"; the reader uses the platform default charset.
		BufferedReader r = new BufferedReader(new InputStreamReader(response));
		
		StringBuffer buf = new StringBuffer();
		String line;
		while ((line = r.readLine()) != null) {
			buf.append(line);			
		}
		return buf.toString();
	}
	
	@Override
	public void handleResponse(int httpStatus, String mimeType,	InputStream response) throws PdfException {
		
	
		try {
			// Every status from 300 up, redirects included, takes the error path.
			if (httpStatus >= 300) {
				String text = readText(response);
				if (text.trim().length() > 0) {
					ViewerUtils.showMessageDialog(notesView.getActivity(), text);
				} else {
					ViewerUtils.showMessageDialog(notesView.getActivity(), "Error saving the PDF document to the server: " + httpStatus);
				}
			} else {
				if (mimeType != null) {
					if (mimeType.toLowerCase().startsWith("application/vnd.fdf")) {
						// fdf form data
						notesView.getDocument().getFormData().importFdf(response);
						notesView.getActivity().runOnUiThread(new FdfRefreshRunnable(this));
						ViewerUtils.showMessageDialog(notesView.getActivity(), "The form data was submitted successfully.");
					} else if (mimeType.toLowerCase().startsWith("application/vnd.adobe.xfdf")) {
						// xfdf form data
						notesView.getDocument().getFormData().importXfdf(response);
						notesView.getActivity().runOnUiThread(new XfdfRefreshRunnable(this));
						ViewerUtils.showMessageDialog(notesView.getActivity(), "The form data was submitted successfully.");
					} else if (mimeType.toLowerCase().startsWith("application/pdf")) {
					}
				}
				
				// This test runs after the FDF/XFDF branch, so those types skip it, while a null
				// type reads the body as text.
				if (mimeType == null || mimeType.toLowerCase().startsWith("text/plain") || mimeType.toLowerCase().startsWith("text/html")) {
					String text = readText(response);
					if (text.trim().length() > 0) {
						notesView.getActivity().runOnUiThread(new ShowHtmlDialogRunnable(this, text));
					} else {
						ViewerUtils.showMessageDialog(notesView.getActivity(), "The form data was submitted successfully.");
					}
				}
			}
		} catch (IOException e) {
			// The IOException is replaced by a PdfException without attaching it as the cause.
			throw new PdfException("Error reading response");
		}
	}
	
	@Override
	public void writeTo(OutputStream stream) throws PdfException, IOException {
		notesView.getDocument().save(stream);
	}
	
	@Override
	public boolean requiresConfirmation() {
		return notesView.getDocument().hasChanges();
	}

}
