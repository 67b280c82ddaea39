/*
 * Saves the viewer's document off the UI thread and reports the outcome. onPreExecute records the
 * source path, commits a pending annotation edit and shows a progress dialog. doInBackground
 * optionally flattens the document, then saves it in place, to a given path, or to a path that is
 * renamed over the original, storing any Throwable instead of throwing it. After a save to another
 * file, the viewer's pages are rebound to a freshly opened snapshot of that file, and
 * onPostExecute dismisses the dialog and shows either the error or a saved message.
 */
package com.solvalio.viewer.gesture;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import com.solvalio.android.destinations.DocumentSnapshot;
import com.solvalio.android.util.Localizer;
import com.solvalio.android.pdf.AnnotationListener;
import com.solvalio.android.pdf.PdfException;
import com.solvalio.android.pdf.PdfListener;
import com.solvalio.android.pdf.events.DocumentEvent;
import com.solvalio.android.pdf.io.DocumentSource;
import com.solvalio.android.pdf.io.FileDocument;
import com.solvalio.android.pdf.util.StringUtils;
import com.solvalio.viewer.listeners.ViewerListener;
import com.solvalio.viewer.util.ViewerUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;

/**
 * <p>SaveAsTask class.</p>
 *
 */
public class SaveAsTask extends AsyncTask {

	/**
	 * flattenDocument flattens the whole document before saving and flattenPages flattens each
	 * page; either one clears the render cache after the save.
	 */
	public boolean flattenDocument = false;
	public boolean flattenPages = false;
	/**
	 * When set, the document is written to the given path and that file is then renamed over the original file.
	 */
	public boolean renameOnSave = false;
	/**
	 * event and listener are used only together: when both are set, writeDocument saves with the
	 * listener and reloadDocument invalidates the content view.
	 */
	DocumentEvent event;
	PdfListener listener;
	/**
	 * Source path captured in onPreExecute, before any save; listeners and onDocumentSaved receive
	 * this path, not savePath.
	 */
	private String path;
	private ProgressDialog progressDialog;
	private Throwable error;
	final Viewer viewer;
	/**
	 * Set only by saveToPath; when it is non-empty, the success message and the media-scan
	 * directory use it.
	 */
	private String savePath;
	
	public SaveAsTask(Viewer viewer){
		this.viewer = viewer;
	}

	private void saveAndRename(String filePath) throws PdfException, IOException {
		// Without a backing file the method throws before anything is written.
		File originalFile = viewer.getDocument().getFile();

		if (originalFile == null) {
			throw new PdfException("error saving");
		}

		writeDocument(filePath);

		viewer.setSnapshot(null);

		boolean renamed = new File(filePath).renameTo(originalFile);

		reloadDocument(originalFile.getPath());

		// The original is shown again either way; a refused rename is an error, and the saved
		// copy stays at the given path.
		if (!renamed) {
			throw new IOException("Could not replace " + originalFile.getPath() + "; the saved copy is " + filePath);
		}
	}

	private void saveToPath(String savePath) throws PdfException, IOException {
		this.savePath = savePath;
		writeDocument(savePath);
		reloadDocument(savePath);
	}

	private void writeDocument(String filePath) throws PdfException, IOException {		
		// Pending renders are cancelled before the document is written.
		Viewer.renderCache.cancel();
		if(this.listener != null && this.event != null)
			viewer.getDocument().saveWithListener(this.event, this.listener, filePath);
		else
			viewer.getDocument().saveTo(filePath);
	}

	private void reloadDocument(String filePath) throws PdfException {
		viewer.setSnapshot(null);

		for(int i=0; i < viewer.getPageList().getPageCount(); i++){
			viewer.getPageList().getItem(i).setPage(null);
		}

		// Old pages were unbound from every list item first; the new snapshot is then opened from
		// the written file.
		DocumentSnapshot newSnapshot = viewer.createSnapshot(openDocument(filePath), viewer, viewer.getActivity());

		// Annotation listeners registered on the viewer are added to the new snapshot so they stay
		// registered after the swap.
		if(viewer.annotationListeners != null) {
			Iterator<AnnotationListener> iter = viewer.annotationListeners.iterator();
			while (iter.hasNext()) {
				newSnapshot.addAnnotationListener(iter.next());
			}
		}

		for(int i=0; i < viewer.getPageList().getPageCount(); i++){
			// Each list item i is bound to page i of the new snapshot.
			viewer.getPageList().getItem(i).setPage(newSnapshot.getPage(i));
		}
		viewer.setSnapshot(newSnapshot);

		if(this.event != null && this.listener != null){
			viewer.pageDisplay.getScrollContainer().getContentView().postInvalidate();
		}
	}

	protected DocumentSource openDocument(String filePath) throws PdfException {
		return new FileDocument(filePath);
	}

	/**
	 * Always returns null; any failure is kept in error for finishSave to report.
	 */
	protected Void saveDocument(String... paths) {
		try {
			if (flattenDocument) {
				viewer.getDocument().flatten(false, false);
			}
			if (flattenPages) {
				for (int i = 0; i < viewer.getDocument().getPageCount(); i++) {
					viewer.getDocument().getPage(i).flatten(true);
				}
			}

			// if we have a rename flag then save the file and rename
			if (renameOnSave) {
				// renameOnSave takes precedence and reads paths[0]; otherwise an absent or empty
				// path means saving in place.
				saveAndRename(paths[0]);
			} else // otherwise do a normal save
				if (paths.length > 0 && !StringUtils.isEmpty(paths[0])) {
					saveToPath(paths[0]);
				} else {
					viewer.getDocument().save();
				}

			if (flattenPages || flattenDocument) {
				// Cached page renders predate the flattening, so the cache is cleared.
				Viewer.renderCache.clear();
			}
		} catch (Throwable e) {
			error = e;
		}
		return null;
	}

	protected void finishSave(Void result) {
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
			return;
		}

		if (error != null) {
			// FileNotFoundException gets a read-only notice suggesting Save as or Send; any other
			// error goes to the generic error display.
			if (error instanceof FileNotFoundException) {
				AlertDialog.Builder alert = new AlertDialog.Builder(viewer.getActivity());
				alert.setMessage("This document's location is read-only. Use \"Save as\" or \"Send\" to save your document.");
				alert.setTitle(null);
				alert.setPositiveButton(android.R.string.ok, new ErrorDismissListener(this));
				alert.show();
			} else {
				ViewerUtils.showError(viewer.getActivity(), error);
			}
		} else {
			if (!StringUtils.isEmpty(savePath)) {
				ViewerUtils.showMessage(viewer.getActivity(), Localizer.getString("savedas") + ": " + savePath);
			} else {
				ViewerUtils.showMessage(viewer.getActivity(), Localizer.getString("savedas") + ": " + viewer.getDocument().getSource().getName());
			}

			// Only run a media scanner for platforms below Ice Cream Sandwich
			String fullPath = savePath == null ? new File(this.viewer.getDocument().getSource().getPath()).getParent() : new File(savePath).getParent();
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				viewer.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + fullPath)));
			}

			Iterator<ViewerListener> iter = this.viewer.viewerListeners.iterator();
			while (iter.hasNext()) {
				iter.next().onPathSelected(path);
			}
			viewer.onDocumentSaved(path);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return saveDocument((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		finishSave((Void)result);
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread. A pending annotation edit (a tool already drawing on a page) is
		// committed before the save starts, and the dialog cannot be cancelled.
		path = viewer.getDocument().getSource().getPath();
		if (viewer.annotationEditor != null && viewer.annotationEditor.getAttachedPage() != null) viewer.annotationEditor.commit();
		progressDialog = new ProgressDialog(viewer.getActivity());
		progressDialog.setMessage(Localizer.getString("savingdocument"));
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
}
