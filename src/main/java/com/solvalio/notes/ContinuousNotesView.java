/*
 * Hosts notes on a document laid out in vertical continuous mode. Document attachment, new
 * annotations, annotation dialogs and layout refreshes all go straight to the Viewer controller
 * that the constructor creates through initController, and every other method then shares that
 * controller.
 */
package com.solvalio.notes;

import android.app.Dialog;
import android.content.Context;

import com.solvalio.android.pdf.PdfListener;
import com.solvalio.android.pdf.document.DocumentEvent;
import com.solvalio.notes.host.NotesHost;
import com.solvalio.notes.views.ToolbarNotes;
import com.solvalio.notes.views.annotations.AnnotationTool;
import com.solvalio.viewer.ViewMode;
import com.solvalio.viewer.ViewerLayout;
import com.solvalio.viewer.gesture.Viewer;
import com.solvalio.viewer.views.Toolbar;
import com.solvalio.viewer.views.annotation.AnnotationView;

public class ContinuousNotesView extends ViewerLayout implements NotesHost {
	
	public ContinuousNotesView(Context context) {
		super(context);
		initController(ViewMode.VERTICAL_CONTINUOUS);
	}
	
	@Override
	public void attachDocument(DocumentEvent documentEvent, PdfListener listener) {
		controller.attachDocument(documentEvent, listener);
	}
	
	@Override
	public void addAnnotation(AnnotationTool tool) {
		controller.addAnnotation(tool);
	}
	
	/**
	 * The null check keeps an already assigned controller, so a second call never replaces it.
	 */
	@Override
	protected void initController(ViewMode mode) {
		if (controller == null) {
			controller = new Viewer(this, true, mode);
		}
	}
	
	@Override
	public Dialog showDialog(AnnotationView aView) {
		return controller.showAnnotationDialog(aView);
	}
	
	@Override
	public Dialog showDialog(AnnotationView aView, boolean newAnnotation) {
		return controller.createNoteMenuFor(aView, newAnnotation);
	}
	
	/**
	 * The cast requires the controller's toolbar holder to hold a ToolbarNotes. Any other toolbar
	 * type throws ClassCastException, both here and through getToolbar.
	 */
	public ToolbarNotes getNotesToolbar() {
		return (ToolbarNotes)controller.getToolbarHolder().getToolbar();
	}
	
	@Override
	public void refreshView() {
		controller.updateLayout();
	}
	
	@Override
	public Toolbar getToolbar() {
		return getNotesToolbar();
	}
}
