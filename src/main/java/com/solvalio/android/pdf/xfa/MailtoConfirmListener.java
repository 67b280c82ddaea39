/*
 * Click listener that holds a mailto submission's arguments until the user confirms, then starts a
 * MailtoSubmitTask with them.
 */
package com.solvalio.android.pdf.xfa;

import android.app.Activity;
import android.content.DialogInterface;

import com.solvalio.android.pdf.form.FormDocument;
import com.solvalio.android.pdfViewer.actions.SubmitAction;

class MailtoConfirmListener implements DialogInterface.OnClickListener {
	private final FormDocument doc;
	private final FormSubmitHandler handler;
	private final String version;
	private final Activity activity;
	private final SubmitAction action;
	private final String format;

	MailtoConfirmListener(FormDocument doc, FormSubmitHandler handler, String version, 
			Activity activity, SubmitAction action, String format) {
		this.doc = doc;
		this.handler = handler;
		this.version = version;
		this.activity = activity;
		this.action = action;
		this.format = format;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The button index is not checked, so this listener belongs only on the proceed button;
		// each click starts a new task.
		new MailtoSubmitTask(doc, handler, version, activity, action, format).execute(new Void[0]);
	}
}
