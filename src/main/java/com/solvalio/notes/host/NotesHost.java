package com.solvalio.notes.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.solvalio.android.pdf.document.DocumentEvent;
import com.solvalio.android.pdf.PdfListener;
import com.solvalio.notes.views.annotations.AnnotationTool;
import com.solvalio.viewer.views.annotation.AnnotationView;

/**
 * Host that provides the activity, context and dialogs
 *
 */
public interface NotesHost {
	
	/**
	 * Attach the document
	 */
	public void attachDocument(DocumentEvent event, PdfListener listener);
	
	/**
	 * Add an annotation tool
	 */
	public void addAnnotation(final AnnotationTool tool);
	
	/**
	 * Show a dialog for editing the given annotation style
	 */
	public Dialog showDialog(final AnnotationView view);
	
	/**
	 * Show a dialog for editing the given annotation style
	 */
	public Dialog showDialog(final AnnotationView view, boolean newAnnotation);
	
	/**
	 * Refresh the view
	 */
	public void refreshView();
	
	/**
	 * The context
	 */
	public Context getContext();
	
	/**
	 * The activity
	 */
	public Activity getActivity();

}
