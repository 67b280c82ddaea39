/*
 * An AsyncTask that reads an annotation's default-trigger actions off the UI thread. On the UI
 * thread it then either shows the caught error or passes the action list to the layout's
 * runActions. The error field carries a failure from doInBackground to onPostExecute.
 */
package com.solvalio.viewer.gesture;

import android.os.AsyncTask;

import com.solvalio.android.pdf.annotations.impl.AnnotationImpl;
import com.solvalio.android.pdfViewer.actions.Action;
import com.solvalio.viewer.util.ViewerUtils;

import java.util.List;

/**
 * Activates a widget: reads its default-trigger actions in the background and runs them on the UI
 * thread.
 */
class AnnotationActionTask extends AsyncTask {

	private final TouchGestureHandler handler;
	private final AnnotationImpl annotation;
	private Throwable error;

	AnnotationActionTask(TouchGestureHandler handler, AnnotationImpl annotation) {
		this.handler = handler;
		this.annotation = annotation;
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			// Any Throwable is caught here so that a failed read is shown as an error instead of
			// ending the worker thread.
			return annotation.getActions(annotation.getDefaultTrigger());
		} catch (Throwable t) {
			error = t;
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) {
		if (error != null) {
			ViewerUtils.showError(handler.host.getActivity(), error);
		} else if (result != null) {
			// A null result with no error runs nothing.
			handler.host.getPdfViewer().runActions((List<Action>) result);
		}
	}
}
