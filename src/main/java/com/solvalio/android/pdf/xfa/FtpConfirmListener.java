package com.solvalio.android.pdf.xfa;

import android.app.Activity;
import android.content.DialogInterface;

import com.solvalio.android.pdf.form.FormDocument;
import com.solvalio.android.pdfViewer.actions.SubmitAction;

/**
 * Starts the HTTP submit task on click, with submitOption as the URL. The button pressed is not
 * checked, so it belongs only on the proceed button.
 */
class FtpConfirmListener implements DialogInterface.OnClickListener {
	private final FormDocument doc;
	private final FormSubmitHandler handler;
	private final String name;
	private final Activity activity;
	private final String submitOption;
	private final SubmitAction action;

	FtpConfirmListener(FormDocument doc, FormSubmitHandler handler, String name, 
			Activity activity, String submitOption, SubmitAction action) {
		this.doc = doc;
		this.handler = handler;
		this.name = name;
		this.activity = activity;
		this.submitOption = submitOption;
		this.action = action;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new HttpSubmitTask(doc, handler, name, activity, submitOption, action).execute(new Void[0]);
	}
}
