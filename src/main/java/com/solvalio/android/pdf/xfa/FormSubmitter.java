/*
 * Routes a submit action by the scheme of its URL. Mailto goes to the mail task, ftp is refused
 * with an exception, and any other non-empty URL goes to the HTTP task. A null or empty URL does
 * nothing. When the handler requires confirmation, a dialog is shown instead, and its proceed
 * listener starts the same task with the same arguments.
 */
package com.solvalio.android.pdf.xfa;

import android.app.Activity;
import android.app.AlertDialog;

import com.solvalio.android.pdf.PdfException;
import com.solvalio.android.pdf.form.FormDocument;
import com.solvalio.android.pdfViewer.actions.SubmitAction;
import com.solvalio.android.util.Localizer;

public class FormSubmitter {

	public static void submit(SubmitAction action, FormDocument doc, FormSubmitHandler handler, String version, Activity activity, String format) throws PdfException {
		String url = action.getUrl();
		if (url != null && url.length() != 0) {
			// The URL is lower-cased before the prefix tests, so "MAILTO:" and "mailto:" both
			// match here.
			if (url.toLowerCase().startsWith("mailto")) {
				MailtoSubmitTask task;
				// show() returns at once, so submit returns before the user chooses; the mail task
				// then starts only from MailtoConfirmListener.
				if (handler.requiresConfirmation()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setMessage(Localizer.getString("warningrequired"));
					builder.setPositiveButton(Localizer.getString("proceed"), new MailtoConfirmListener(doc, handler, version, activity, action, format));
					builder.setNegativeButton(Localizer.getString("cancel"), new MailtoCancelListener());
					AlertDialog dialog = builder.create();
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();

				} else {
					task = new MailtoSubmitTask(doc, handler, version, activity, action, format);
					task.execute();
				}
			} else if (url.toLowerCase().startsWith("ftp")) {
				//cannot handle this yet
				throw new PdfException("Submit by FTP is not supported yet.");
			} else {
				// any other URL is submitted by the HTTP task
				if (handler.requiresConfirmation()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setMessage(Localizer.getString("warningrequired"));
					// FtpConfirmListener starts an HttpSubmitTask for url, the same task the
					// unconfirmed branch below runs.
					builder.setPositiveButton(Localizer.getString("proceed"), new FtpConfirmListener(doc, handler, version, activity, url, action));
					builder.setNegativeButton(Localizer.getString("cancel"), new FtpCancelListener());
					AlertDialog dialog = builder.create();
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				} else {
					HttpSubmitTask task = new HttpSubmitTask(doc, handler, version, activity, url, action);
					task.execute();
				}
			}
		}

	}
}
