/*
 * Submits a form by mail. doInBackground writes the data to a cache file through the same writer
 * HTTP submission uses. onPostExecute then runs on the UI thread, parses the mailto URL and opens
 * a share chooser with the file attached. The file field is set in the background step and read in
 * the post step, so that order is required.
 */
package com.solvalio.android.pdf.xfa;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.solvalio.android.pdf.form.FormDocument;
import com.solvalio.android.pdfViewer.actions.SubmitAction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Writes the form data, in the given format, to a file and hands it to a mail app, addressed as the mailto URL
 * says (address, subject).
 */
public class MailtoSubmitTask extends AsyncTask<Void, Void, Throwable> {

	private final FormDocument doc;
	private final FormSubmitHandler handler;
	private final String version;
	private final Activity activity;
	private final SubmitAction action;
	private final String format;
	private File file;

	public MailtoSubmitTask(FormDocument doc, FormSubmitHandler handler, String version, Activity activity, SubmitAction action, String format) {
		this.doc = doc;
		this.handler = handler;
		this.version = version;
		this.activity = activity;
		this.action = action;
		this.format = format;
	}

	@Override
	protected Throwable doInBackground(Void... params) {
		try {
			// The external cache is preferred, and the app's internal cache is used when it is
			// unavailable. The fixed name means each submit overwrites the previous file.
			file = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(), "form." + extension());
			OutputStream out = new FileOutputStream(file);
			try {
				HttpSubmitTask.write(doc, handler, format, out);
			} finally {
				out.close();
			}
			return null;
		} catch (Throwable t) {
			return t;
		}
	}

	/** The file name extension of the data format. */
	private String extension() {
		if (format.equals("application/pdf"))
			return "pdf";
		if (format.equals("application/vnd.adobe.xfdf"))
			return "xfdf";
		// Any other format, such as the HTML form encoding, is saved with a txt extension.
		return format.equals("application/vnd.fdf") ? "fdf" : "txt";
	}

	@Override
	protected void onPostExecute(Throwable error) {
		if (error != null) {
			Toast.makeText(activity, "Submit failed: " + error.getMessage(), Toast.LENGTH_LONG).show();
			return;
		}
		String address = Uri.parse(action.getUrl()).getSchemeSpecificPart();
		String subject = null;
		// For a query such as ?subject=Order%20form, the part before "?" becomes the address and
		// the subject decodes to "Order form". The 8 skips the eight characters of "subject=". The
		// prefix test ignores case, and a later subject parameter overrides an earlier one.
		int query = address.indexOf('?');
		if (query >= 0) {
			for (String param : address.substring(query + 1).split("&"))
				if (param.toLowerCase().startsWith("subject="))
					subject = Uri.decode(param.substring(8));
			address = address.substring(0, query);
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(format);
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
		if (subject != null)
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		activity.startActivity(Intent.createChooser(intent, null));
	}
}
