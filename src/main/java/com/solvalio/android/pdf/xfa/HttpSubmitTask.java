/*
 * Runs the HTTP form submission off the UI thread. doInBackground opens the connection and streams
 * the body, and onPostExecute, back on the UI thread, reports any failure. Every exception is
 * caught and returned as the task result rather than thrown, which is how errors reach the toast.
 */
package com.solvalio.android.pdf.xfa;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.solvalio.android.pdf.form.FormDocument;
import com.solvalio.android.pdfViewer.actions.SubmitAction;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts the form data, in the format the submit action asks, to the submit URL and passes the reply (status, content type, body)
 * back to the handler. A failure is shown as a toast.
 */
public class HttpSubmitTask extends AsyncTask<Void, Void, Throwable> {

	private final FormDocument doc;
	private final FormSubmitHandler handler;
	private final String version;
	private final Activity activity;
	private final String url;
	private final SubmitAction action;

	public HttpSubmitTask(FormDocument doc, FormSubmitHandler handler, String version, Activity activity, String url, SubmitAction action) {
		this.doc = doc;
		this.handler = handler;
		this.version = version;
		this.activity = activity;
		this.url = url;
		this.action = action;
	}

	@Override
	protected Throwable doInBackground(Void... params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", action.getFormat());
			conn.setRequestProperty("User-Agent", version);
			OutputStream out = conn.getOutputStream();
			// The body is streamed straight into the request. The Content-Type header above and
			// the writer here both come from getFormat, so they always agree.
			write(doc, handler, action.getFormat(), out);
			out.close();
			int code = conn.getResponseCode();
			// For status 400 and above, HttpURLConnection throws on getInputStream, so the error
			// stream is read instead. That stream can be null when the server sent no body, hence
			// the null check below.
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			handler.handleResponse(code, conn.getContentType(), in);
			if (in != null)
				in.close();
			conn.disconnect();
			return null;
		} catch (Throwable t) {
			return t;
		}
	}

	/** The whole PDF comes from the handler, the field data (FDF, XFDF, HTML form) from the form. */
	static void write(FormDocument doc, FormSubmitHandler handler, String format, OutputStream out) throws Exception {
		// MailtoSubmitTask shares this method, so both submit paths produce identical data for a
		// given format.
		if (format.equals("application/pdf"))
			handler.writeTo(out);
		else
			doc.writeData(format, out);
	}

	@Override
	protected void onPostExecute(Throwable error) {
		if (error != null)
			Toast.makeText(activity, "Submit failed: " + error.getMessage(), Toast.LENGTH_LONG).show();
	}
}
