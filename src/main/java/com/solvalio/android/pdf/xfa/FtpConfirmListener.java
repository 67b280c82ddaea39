package com.solvalio.android.pdf.xfa;

import android.app.Activity;
import android.content.DialogInterface;

import com.solvalio.android.pdf.form.FormDocument;
import com.solvalio.android.pdfViewer.actions.SubmitAction;

/**
 * Starts the HTTP submit task for url on click. The button pressed is not
 * checked, so it belongs only on the proceed button.
 */
class FtpConfirmListener implements DialogInterface.OnClickListener {
	private final FormDocument doc;
	private final FormSubmitHandler handler;
	private final String version;
	private final Activity activity;
	private final String url;
	private final SubmitAction action;

	FtpConfirmListener(FormDocument doc, FormSubmitHandler handler, String version, 
			Activity activity, String url, SubmitAction action) {
		this.doc = doc;
		this.handler = handler;
		this.version = version;
		this.activity = activity;
		this.url = url;
		this.action = action;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new HttpSubmitTask(doc, handler, version, activity, url, action).execute(new Void[0]);
	}
}
