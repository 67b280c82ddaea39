/*
 * Notes host built on the mode-switching viewer layout, with most work delegated to the
 * NotesFileController that initController creates. Around that delegation it adds side effects:
 * action-bar updates through the NotesActivity helper, a first-use hint, a placeholder sized to a
 * bottom toolbar, a one-shot activity layout refresh in setMode, a view-mode picker and the
 * JavaScript policy. Several methods cast the context or the controller's activity to
 * NotesActivity, so the view must live in that activity.
 */
package com.solvalio.notes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.solvalio.activities.notes.NotesActivity;
import com.solvalio.activities.notes.NotesMenuIds;
import com.solvalio.activities.notes.NotesStringIds;
import com.solvalio.activities.viewer.ViewerStrings;
import com.solvalio.android.pdf.PdfListener;
import com.solvalio.android.pdf.annotations.Annotation;
import com.solvalio.android.pdf.document.DocumentEvent;
import com.solvalio.settings.KeyPrefs;
import com.solvalio.notes.actions.NotesFileController;
import com.solvalio.notes.defaults.modes.SignaturePolicy;
import com.solvalio.notes.dialogs.AnnotationOptionsDialog;
import com.solvalio.notes.dialogs.AnnotationPropertiesDialog;
import com.solvalio.notes.host.NotesHost;
import com.solvalio.notes.javascript.engine.NoteScript;
import com.solvalio.notes.views.ToolbarQPDFNotes;
import com.solvalio.notes.views.annotations.AnnotationTool;
import com.solvalio.viewer.DisplayMode;
import com.solvalio.viewer.ModeViewerLayout;
import com.solvalio.viewer.ToolbarPosition;
import com.solvalio.viewer.ViewMode;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.viewer.gesture.ViewerController;
import com.solvalio.viewer.views.annotation.AnnotationView;

public class NotesView extends ModeViewerLayout implements NotesHost {

	/**
	 * Placeholder view whose height mirrors a bottom toolbar. It is found by id on first use and
	 * then cached.
	 */
	private View toolbarHolder;
	/**
	 * Set through setNeedsRefresh and cleared by setMode once it has triggered one activity layout
	 * refresh.
	 */
	private boolean needsRefresh;

	public NotesView(Context context) {
		super(context);
	}
	
	public AnnotationOptionsDialog showAnnotationDialog(AnnotationView annotationView) {
		return controller.showAnnotationDialog(annotationView);
	}

	public AnnotationPropertiesDialog createNoteMenuFor(AnnotationView annotationView, boolean newAnnotation) {
		return controller.createNoteMenuFor(annotationView, newAnnotation);
	}
	
	@Override
	public AnnotationView createAnnotationViewAt(Annotation annot, int pageIndex ){		
		// A null view skips the notification; otherwise the action-bar helper learns which
		// annotation is now selected.
		AnnotationView view = super.createAnnotationViewAt(annot, pageIndex);
		if(view != null){
			((NotesActivity) getContext()).getActionBarHelper().onAnnotationSelected(view.getAnnotation());
		}
		
		return view;
	}

	@Override
	public void setControlsVisibility(int which) {
		super.setControlsVisibility(which);
		// KeyPrefs.lockNavigation doubles as a shown-once flag: while it is false the first-use
		// hint is toasted and the flag is set, so later calls skip the hint.
		if(!KeyPrefs.lockNavigation) {
			ViewerUtils.showToast(getContext(), getContext().getString(NotesStringIds.firstUseHint));
			KeyPrefs.lockNavigation = true;
		}
	}
	
	@Override
	public void attachDocument(DocumentEvent documentEvent, PdfListener listener) {
		controller.attachDocument(documentEvent, listener);
	}
	
	@Override
	public void addAnnotation(AnnotationTool tool) {
		controller.addAnnotation(tool);
	}
	
	@Override
	protected void initController(ViewMode mode) {
		// The mode argument is ignored; the controller is always a NotesFileController bound to
		// this view.
		controller = new NotesFileController(this);
	}
	
	@Override
	public void setMode(DisplayMode mode) {

		// notContinuous is true when the current mode is anything but CONTINUOUS. refreshView and
		// canUndo both run before super.setMode, so they act on the continuous view being left.
		final boolean notContinuous = this.mode != DisplayMode.CONTINUOUS;
		// Coming from continuous mode: refresh before switching
		if (!notContinuous) {
			refreshView();
			canUndo();
		}
		super.setMode(mode);
		// Because notContinuous describes the mode being left, the pending refresh fires only on
		// switches away from a non-continuous mode. For example, going from THUMBNAIL to
		// CONTINUOUS with needsRefresh true calls refreshLayout once and resets the flag, while
		// leaving CONTINUOUS keeps the flag for a later switch.
		if(notContinuous && needsRefresh) {
			((NotesActivity) controller.getActivity()).refreshLayout();
			needsRefresh = false;
		}
	
	}
	
	public void saveNotes(String filePath) {
		controller.saveNotes(filePath);
	}

	public void setNeedsRefresh(boolean b) {
		needsRefresh = b;
	}
	
	@Override
	public boolean canUndo() {
		// A true result also calls openDocument on the NotesActivity action-bar helper, so callers
		// such as setMode trigger that side effect.
		boolean canUndo = super.canUndo();
		if (canUndo) {
			((NotesActivity) getContext()).getActionBarHelper()
				.openDocument();
		}
		return canUndo;
	}
	
	@Override
	public Dialog showDialog(AnnotationView aView) {
		return showAnnotationDialog(aView);
	}
	
	@Override
	public Dialog showDialog(AnnotationView aView, boolean newAnnotation) {
		return createNoteMenuFor(aView, newAnnotation);
	}
	
	public void setupViews() {
		controller.getToolbarHolder().clearSelection();
		updateToolbarLayout();
	}
	
	public void updateToolbarLayout(){
		
		if(toolbarHolder == null){
			toolbarHolder = findViewById(NotesMenuIds.toolbarHolder);
		}
		
		// The cast requires the placeholder to sit in a RelativeLayout. Its height equals the
		// toolbar's measured height only when the toolbar's parent is visible and the position is
		// BOTTOM; otherwise it is 0. For example, a visible bottom toolbar measured at 120 px
		// gives 120, and the same toolbar at the top gives 0.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolbarHolder.getLayoutParams();
		View toolbarParent = (View)getToolbar().getParent();
		if(toolbarParent.getVisibility() == View.VISIBLE){
			if(controller.getSettings().getToolbarPosition() == ToolbarPosition.BOTTOM) {
				params.height = getToolbar().getMeasuredHeight();
			}else if(params.height != 0){
				params.height = 0;
			}
		}else if(params.height != 0){
			params.height = 0;
		}

		toolbarHolder.setLayoutParams(params);
	}
	
	public void closeNotes() {
		// setupHook runs only when the controller has a note host; otherwise closing does nothing.
		if (controller.getNoteHost() != null) {
			controller.setupHook();
		}
	}
	
	public void reloadNotes() {
		controller.setupViews();
	}
	
	public void refreshNotes() {
		controller.refreshView();
	}
	
	@Override
	public void refreshView() {
		controller.updateLayout();
	}
	
	public void clearNotes() {
		controller.clearAll();
	}
	
	public void resetNotesView() {
		((ViewerController)getController()).saveCurrentLocation();
		controller.reset();
		
	}
	
	public AnnotationTool getActiveTool() {
		return controller.getActiveTool();
	}

	public ToolbarPosition getToolbarLocation() {
		return getToolbarPosition();
	}

	public void setToolbarLocation(ToolbarPosition position) {
		setToolbarPosition(position);
	}

	/**
	 * Disarms the current tool and unselects its toolbar button.
	 */
	public void clearCurrentTool() {
		refreshView();
	}

	/**
	 * A null name disarms the current tool; no tool is chosen by name.
	 */
	public void selectTool(String toolName) {
		if (toolName == null) {
			clearCurrentTool();
		}
	}

	public void showDocument() {
		updateButtonIcons();
	}

	public void onDocumentReady() {
		updateJavascriptState();
	}

	/**
	 * Applies changed settings: toolbar buttons and icons, the JavaScript policy, and the field
	 * highlight (the pages are rendered again).
	 */
	public void reloadSettings() {
		((ToolbarQPDFNotes) getToolbar()).refresh();
		updateJavascriptState();
		redraw();
	}

	/**
	 * Lays the view out again after a configuration change and resizes the toolbar placeholder.
	 */
	public void updateLayout(boolean relayout) {
		if (relayout) {
			requestLayout();
		}
		updateToolbarLayout();
	}

	/**
	 * Pages are edited (moved, deleted) in the thumbnail view.
	 */
	public void editPages() {
		// Goes through this class's setMode, so leaving continuous mode first refreshes the view
		// and checks undo.
		setMode(DisplayMode.THUMBNAIL);
	}

	public void newDocument() {
		controller.newDocument();
	}

	/**
	 * Lets the user pick the page layout (view mode); a new choice rebuilds the viewer.
	 */
	public void showModes() {
		// The labels must follow the ViewMode declaration order, because the preselected row is
		// the current mode's ordinal; ordinal 1, for example, checks the second label.
		String[] modes = { getContext().getString(ViewerStrings.modeOne), getContext().getString(ViewerStrings.modeTwo),
				getContext().getString(ViewerStrings.modeThree) };
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setSingleChoiceItems(modes, controller.getViewMode().ordinal(), new ViewModeChoiceListener(this));
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	public void updateJavascriptState() {
		// Without a note host nothing changes. Under the always policy a missing script is
		// created. Under prompt a missing script is attached only if the host has scripting
		// enabled. Under never the script is cleared even when it is already null. An existing
		// script under always or prompt, or any other mode, is left untouched.
		if (controller.getNoteHost() != null) {
			if (controller.getNoteHost().getScript() == null && SignaturePolicy.getCurrentMode().equals(SignaturePolicy.alwaysMode)) {
				controller.getNoteHost().setScript(new NoteScript(controller.getNoteHost(),getContext()));
			} 
				
			else if (controller.getNoteHost().getScript() == null && SignaturePolicy.getCurrentMode().equals(SignaturePolicy.promptMode) && controller.getNoteHost().isScriptEnabled())
				controller.getNoteHost().attachScript(getContext(), false);
			else if (SignaturePolicy.getCurrentMode().equals(SignaturePolicy.neverMode)) {
				controller.getNoteHost().setScript(null);
			}
		}
	}

}
