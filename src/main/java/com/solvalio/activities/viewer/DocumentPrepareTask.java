/*
 * Prepares the open document for sharing off the UI thread. onPreExecute shows a progress dialog
 * that cannot be cancelled. doInBackground hands the string arguments to prepareDocument, and
 * onPostExecute passes the result to onPrepared. onPrepared dismisses the dialog and then either
 * reports the stored error or shares the file at the stored path. The path and error fields carry
 * state from the background step to the UI step, and an AsyncTask runs only once, so each export
 * needs a new instance.
 */
package com.solvalio.activities.viewer;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.solvalio.android.destinations.DocumentSnapshot;
import com.solvalio.android.pdf.PdfOptions;
import com.solvalio.android.pdf.util.StringUtils;
import com.solvalio.viewer.util.ViewerUtils;

public class DocumentPrepareTask extends AsyncTask {
	
	final ViewerActivity activity;
	
	private Throwable error;
	private String path;
	private ProgressDialog progressDialog;
	public boolean flattenAnnots = false;
	public boolean flattenFields = false;
	
	 public DocumentPrepareTask(ViewerActivity mainActivity) {
		 this.activity = mainActivity;
	 }
	 
	 /**
	  * Only the first parameter is used. When flattenFields or flattenAnnots is set, the saved file is
	  * reopened to apply them. Any Throwable is kept and reported on the UI thread.
	  */
	 protected Void prepareDocument(String ...params) {
		 
		 try {
			if (params.length > 0 && !StringUtils.isEmpty(params[0])) {
				path = params[0];
				
				activity.pdfView.getDocument().setPath(path);
				
				if (flattenFields || flattenAnnots) {
					// This opens a second snapshot of the same file, separate from the document
					// the view shows, and closes it once the requested settings are applied.
					DocumentSnapshot snapshot = activity.pdfView.getController().openFile(path, (PdfOptions) null);
					
					if (flattenFields) {
						snapshot.setLayoutOptions(false, false);
					}
					
					if (flattenAnnots) {
						for (int i = 0; i < snapshot.getPageCount(); i++) {
							snapshot.getPage(i).setExpanded(true);
						}
					}
					
					snapshot.close();
				}
			}
		} catch (Throwable e) {
			this.error = e;
		}
		
		return null;
	 }

	 protected void onPrepared(Void result) {
		 progressDialog.dismiss();

		 if (error != null) {
			 ViewerUtils.showError(activity, error);
		 } else {
			 activity.shareByEmail(path, true);
		 }
     }
	 
	@Override
	protected Object doInBackground(Object... params) {
		// The cast works because exportPdfToTemp passes a String array to execute, and that array
		// arrives here unchanged as params.
		return prepareDocument((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		this.onPrepared((Void)result);
	}

	@Override
	protected void onPreExecute() {
		activity.pdfView.canUndo();
		// The dialog is created here on the UI thread and dismissed in onPrepared, so onPrepared
		// must never run without onPreExecute first.
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(activity.getString(ViewerStrings.progressMessage));
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
}
