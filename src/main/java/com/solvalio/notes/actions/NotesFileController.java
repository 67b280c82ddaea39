/*
 * Viewer controller for the notes app. It opens documents as EditableDocument, builds annotation
 * property dialogs and a view for each annotation type, rebinds page slots after a page move, and
 * routes form submissions. Saving runs through saveDocument's SaveAsTask. When the base
 * onDocumentSaved returns, a document backed by Dropbox or Drive is authenticated and uploaded
 * through this package's listeners. The save dialog's message carries a clickable flattening note.
 * messageView links the open dialog to reloadDocument until SettingsDismissListener clears it.
 */
package com.solvalio.notes.actions;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.solvalio.activities.notes.NotesActivity;
import com.solvalio.activities.notes.NotesStringIds;
import com.solvalio.activities.notes.SaveFileBrowser;
import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.android.destinations.DocumentSnapshot;
import com.solvalio.android.editable.EditableDocument;
import com.solvalio.android.logging.EngineLog;
import com.solvalio.android.pdf.PdfException;
import com.solvalio.android.pdf.PdfOptions;
import com.solvalio.android.pdf.ViewChangeEvent;
import com.solvalio.android.pdf.annotations.Annotation;
import com.solvalio.android.pdf.annotations.fields.AnnotationBase;
import com.solvalio.android.pdf.annotations.markup.NoteAnnotation;
import com.solvalio.android.pdf.annotations.types.CheckBoxWidget;
import com.solvalio.android.pdf.annotations.types.InkAnnotation;
import com.solvalio.android.pdf.annotations.types.PushButtonWidget;
import com.solvalio.android.pdf.annotations.types.RadioButtonWidget;
import com.solvalio.android.pdf.annotations.types.TextFieldWidget;
import com.solvalio.android.pdf.form.xfa.FormField;
import com.solvalio.android.pdf.xfa.FormSubmitter;
import com.solvalio.android.pdf.io.DocumentSource;
import com.solvalio.android.pdf.io.DriveFileIO;
import com.solvalio.android.pdf.io.DropboxFileIO;
import com.solvalio.android.pdf.util.StringUtils;
import com.solvalio.android.pdfViewer.actions.PdfAction;
import com.solvalio.android.pdfViewer.actions.SubmitAction;
import com.solvalio.cloud.DriveHelper;
import com.solvalio.cloud.DropboxHelper;
import com.solvalio.cloud.ThumbnailScheduler;
import com.solvalio.notes.NotesView;
import com.solvalio.notes.dialogs.AnnotationOptionsDialog;
import com.solvalio.notes.dialogs.AnnotationPropertiesDialog;
import com.solvalio.notes.dialogs.annotation.InkDialog;
import com.solvalio.notes.dialogs.annotation.ShapeDialog;
import com.solvalio.notes.views.annotation.NoOpAction;
import com.solvalio.notes.views.annotation.RectTool;
import com.solvalio.notes.views.annotation.TextInputAction;
import com.solvalio.notes.views.annotation.ToggleAction;
import com.solvalio.notes.views.annotations.AnnotationTool;
import com.solvalio.notes.views.priv.ColorButton;
import com.solvalio.settings.ViewerPrefs;
import com.solvalio.thumbnail.ThumbnailSelector;
import com.solvalio.viewer.gesture.DefaultGestureHandler;
import com.solvalio.viewer.gesture.SaveAsTask;
import com.solvalio.viewer.gesture.ViewerController;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.viewer.views.PageView;
import com.solvalio.viewer.views.annotation.AnnotationView;
import com.solvalio.views.filebrowser.items.FileBrowserItem;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;

import java.io.File;
import java.util.Vector;

public class NotesFileController extends ViewerController {
	/**
	 * Read only by saveDocument, where it turns an in-place save into a save to a temp file.
	 */
	private boolean demoMode = false;
	/**
	 * Message view of the save dialog while it is open. It is set in createSaveDialog and set back
	 * to null on dismiss, and while it is null reloadDocument does nothing.
	 */
	public TextView messageView;
	
	public NotesFileController(NotesView view) {
		super(view, true);
		// Assigned after the base constructor returns, so it replaces whatever value that
		// constructor left.
		bookmarkFile = "userbookmarks_demo.txt";
	}
	
	/**
	 * Logs, at error level, each page slot index and the page index bound to it; onViewChange
	 * calls it around a page move.
	 */
	private void logPageList(String tag){
		for (int i = 0; i < getPageList().getCount(); i++){
			Log.e(tag, i + " " + getPageList().getItem(i).getPage().getPageIndex());
		}
	}
	
	@Override
	protected DocumentSnapshot openDocument(DocumentSource source, PdfOptions options, Activity context) throws PdfException {
		return new EditableDocument(source, options, context);
	}

	@Override
	public DocumentSnapshot openDocumentFile(String source, PdfOptions options) throws PdfException {
		return new EditableDocument(source, options);
	}
	
	@Override
	protected DocumentSnapshot createEmptyDocument(){
		return new EditableDocument();
	}
	
	@Override
	public AnnotationOptionsDialog showAnnotationDialog(AnnotationView view) {
		// The dialog is shown here and null is always returned, so callers cannot reach the dialog
		// through the return value.
		Dialog dlg = createAnnotationDialog(view, false);
		if(dlg != null) {
			dlg.show();
		}
		
		return null;
	}
	
	@Override
	public AnnotationPropertiesDialog createAnnotationDialog(AnnotationView view, boolean newAnnotation) {
		// Ink annotations get the stroke colour dialog, all others the fill colour one.
		AnnotationPropertiesDialog dlg = view.getAnnotation() instanceof InkAnnotation ? new InkDialog(getActivity(), view, newAnnotation) : new ShapeDialog(getActivity(), view, newAnnotation);
		
		if (dlg != null) {
			attachListeners(dlg, view);
		}
		
		return dlg;
	}

	private void attachListeners(AnnotationPropertiesDialog dlg, AnnotationView view) {
		Annotation annot = view.getAnnotation();
		// A dialog without a colour button gets no picker for it.
		if (dlg.getColorButton() != null) {
			dlg.getColorButton().setOnClickListener(new ColorPickerClickListener(this, dlg, annot));
		}

		// Shape dialogs also get a fill colour picker; its callback accepts a null colour, which
		// clears the fill.
		if (dlg instanceof ShapeDialog) {
			ShapeDialog shapeDlg = (ShapeDialog) dlg;
			if (shapeDlg.getFillColorButton() != null) {
				shapeDlg.getFillColorButton().setOnClickListener(new ShapeColorClickListener(this, annot, shapeDlg));
			}
		}
		
		if(dlg instanceof InkDialog) {
			InkDialog inkDlg = (InkDialog) dlg;
			((ColorButton)inkDlg.getStrokeColorButton()).setColor((((InkAnnotation) annot).getStrokeColor()));
			inkDlg.getStrokeColorButton().setOnClickListener(new InkColorClickListener(this, inkDlg, annot));
		}
	}
	@Override
	public AnnotationView createAnnotationView(Annotation annotation, View view) {		
		// Branch order decides the view. A push button whose field value is null gets a view that
		// does nothing; one with a value goes on to the later checks. getField must return a
		// FormField, or the cast throws.
		if (annotation instanceof PushButtonWidget && ((FormField) ((PushButtonWidget) annotation).getField()).getValue() == null) {
			return new NoOpAction((AnnotationBase) annotation, (PageView) view);
		} else if (annotation instanceof CheckBoxWidget) {
			return new ToggleAction((AnnotationBase) annotation, (PageView) view);
		} else if (annotation instanceof RadioButtonWidget) {
			return new ToggleAction((AnnotationBase) annotation, (PageView) view);
		} else if (annotation instanceof com.solvalio.android.pdf.annotations.fields.ChoiceField) {
			return new com.solvalio.notes.views.annotation.ChoiceAction((AnnotationBase) annotation, (PageView) view);
		} else if (annotation instanceof com.solvalio.android.pdf.annotations.fields.DateTimeField) {
			// Date and time fields get their pickers; other text fields the text input below.
			return new com.solvalio.notes.views.annotation.DateTimeAction((AnnotationBase) annotation, (PageView) view);
		}else if (annotation instanceof TextFieldWidget ){
			final TextFieldWidget textField = (TextFieldWidget)annotation;
			final AnnotationView aview = new TextInputAction((AnnotationBase) annotation, (PageView) view);
			// A deferred focus flag is used up here and no input starts now. Otherwise the new
			// view is tapped at once with a null event, so text entry opens as soon as the field's
			// view is created.
			if (textField.isFocusDeferred()){
				textField.setFocusDeferred(false);
			}else{
				aview.onTap(null);
			}			
			return aview;
		}else if (annotation instanceof com.solvalio.android.pdf.annotations.impl.SignatureAnnotation) {
			// An unsigned signature field is signed on tap; a signed one shows its status.
			if (((com.solvalio.android.pdf.annotations.impl.SignatureAnnotation) annotation).isSigned())
				return new com.solvalio.notes.views.annotation.PropertiesAction((AnnotationBase) annotation, (PageView) view);
			return new com.solvalio.notes.views.annotation.SignAction((AnnotationBase) annotation, (PageView) view);
		}else if (annotation.getPdAnnotation() instanceof PDAnnotationMarkup && !(annotation instanceof NoteAnnotation)) {
			// Other markup annotations are moved and resized in place; notes keep their own view.
			return new RectTool(annotation, view);
		}else {
			// Any annotation not matched above, including notes and widgets that are not markup,
			// gets the base controller's view.
			return super.createAnnotationView(annotation, view);
		}
	}
	
	@Override
	public void rotateDocument(DocumentSnapshot doc, float rotation) {
		super.rotateDocument(doc, rotation);
	}

	@Override
	public void onViewChange(ViewChangeEvent change) {
		// For PAGE_MOVED, data holds the source index as an Integer and the target index is the
		// destination. Slots between src and dest, either way round, are rebound to the snapshot's
		// pages, then dest gets the page that was at src.
		if(change.getType() == ViewChangeEvent.PAGE_MOVED){
			int dest = change.getTargetIndex();
			int src = change.getData();
			logPageList("before");
			// The moved page is captured before the loop, because the loop rebinds slot src.
			DocumentPage movedPage = getPageList().getItem(src).getPage();
			DocumentSnapshot snap = movedPage.getDocument();
			
			// Example: with src 2 and dest 5, slots 2, 3, 4 and 5 are bound to snapshot pages 2 to
			// 5. Slot 5 then gets the page formerly in slot 2 and is refreshed. With src 5 and
			// dest 2 the same range is covered.
			for (int move = Math.min(src, dest); move <= Math.max(src, dest) ; move++ ){
				 getPageList().getItem(move).setPage(snap.getPage(move));
			}
			
			logPageList("after");
			getPageList().getItem(dest).setPage(movedPage);
			getPageList().getItem(dest).refresh();
			
		}else{
			super.onViewChange(change);
		}
	}
	
	@Override
	public void handleAction(PdfAction anAction) {
		// Form submissions go through FormSubmitter, in the format the action asks; the handler
		// sends the whole PDF. A PdfException is logged and shown to the user, not rethrown.
		if (anAction instanceof SubmitAction) {
			try {
				NotesFormSubmitHandler handler = new NotesFormSubmitHandler((NotesView) hostView);
				// The form document is passed with a fixed label string and the format named by
				// the action itself.
				FormSubmitter.submit((SubmitAction) anAction, getDocument().getFormDocument(), handler, "qPDF Notes", getActivity(), ((SubmitAction) anAction).getFormat());
			} catch (PdfException e) {
				EngineLog.logException(e);
				ViewerUtils.showError(getActivity(), e.getMessage());
			}
		} else {
			super.handleAction(anAction);
		}
	}
	
	@Override
	public void setAnnotationTool(AnnotationTool tool) {
		// After the base sets the tool, the action bar is told so it shows the same tool. The
		// activity must be a NotesActivity.
		super.setAnnotationTool(tool);
		((NotesActivity) getActivity()).getActionBarHelper().onDrawingToolSelected(tool);
	}

	/**
	 * Save as to a cloud item: the document is saved to the local copy fileName, which the loader
	 * then opens bound to the item and uploads. Both tasks run in turn on the serial executor.
	 */
	public void saveAs(FileBrowserItem cloud, String fileName) {	
		saveDocument(fileName);
		// The loader always gets the caller's fileName, even when saveDocument sent the save
		// elsewhere: to null for the open file's own path, or to a temp file in demo mode.
		new FileBrowserDocumentLoader(this, cloud).execute(new String[]{fileName});
	}
	
	@Override
	public void browseForSaveLocation(File file, String fileName) {
		String path = null;
		// With no file the initial directory extra is null.
		if (file != null) {
			path = file.getPath();
		}
		
		Intent fileBrowserIntent = new Intent(getActivity(), SaveFileBrowser.class);
		fileBrowserIntent.putExtra(SaveFileBrowser.EXTRA_FILENAME, fileName);
		fileBrowserIntent.putExtra(SaveFileBrowser.EXTRA_INITIAL_DIR, path);
		
		// The chosen location returns to the activity's onActivityResult under request code 11.
		getActivity().startActivityForResult(fileBrowserIntent, 11);
	}
	
	@Override
	public void onDocumentSaved(String filePath) {
		// The base handling runs first. The upload is then chosen by the file IO type, and a
		// document backed by neither Dropbox nor Drive gets no upload.
		super.onDocumentSaved(filePath);

		if (getDocumentInfo().getFileIO() instanceof DropboxFileIO) {
			DropboxHelper.authenticate(getActivity(), new DropboxAuthListener(this));
		} else if (getDocumentInfo().getFileIO() instanceof DriveFileIO) {
			DriveHelper.connect(getActivity(), new DriveAuthListener(this));
		}
	}

	public void setDemoMode(boolean demoMode) {
		this.demoMode = demoMode;		
	}

	@Override
	protected void createHandlers() {
		// Each call replaces all four inherited handler fields with new instances tied to this
		// controller.
		toolbarHandler = new NotesToolbarController(this);
		touchHandler = new AnnotationTouchHandler(this);
		gestureHandler = new DefaultGestureHandler(this);
		thumbnailScheduler = new ThumbnailScheduler(this);
	}
	
	@Override
	public void saveDocument(String fileName) {
		// Saving to the open file's own path is turned into an in-place save, which is passed on
		// as a null name.
		if (StringUtils.isSamePath(getDocumentInfo().getFileIO().getPath(), fileName)) {
			fileName = null;
		}

		SaveAsTask task = new SaveAsTask(this);
		// The flattening flags are read from the preferences at save time, so a change in the
		// advanced settings applies to the next save.
		task.flattenPages = ViewerPrefs.flattenAnnotsOnSave;
		task.flattenDocument = ViewerPrefs.flattenFieldsOnSave;
		
		
		// In demo mode an in-place save is redirected to a new temp PDF file, flagged as renameOnSave.
		if (fileName == null && demoMode) {
			task.renameOnSave = true;
			fileName = ((NotesActivity) getActivity()).createTempPdfFile().getPath();
		}
		
		// The task receives a one-element array whose entry is null for an in-place save.
		task.execute(new String[]{fileName});
	}
	
	@Override
	public void onSelectionChanged() {
		super.onSelectionChanged();
		((NotesActivity) getActivity()).getActionBarHelper().openDocument();
		// Only the first annotation view drives the selected-annotation state. With none, the
		// action bar only gets openDocument.
		Vector<AnnotationView> views = getDocumentView().getAnnotationViews();
		if (views.size() > 0) {
			((NotesActivity) getActivity()).getActionBarHelper().onAnnotationSelected(views.get(0).getAnnotation());
		}
	}
	
	public void reloadDocument(){
		if(messageView != null){
			// Rebuilding the message lets a change to the flattening preferences show in the
			// dialog that is already open.
			messageView.setText(buildSaveMessage());
		}
	}
	 
	
	@Override
	protected CharSequence buildSaveMessage() {
		CharSequence cs = super.buildSaveMessage();		
		String baseMessage =cs.toString() ;
		// Example: a base message "Save?" becomes "Save?\n\n" followed by the note, and both spans
		// cover exactly the note, from the prefix length to the end.
		String messagePrefix = baseMessage.concat("\n\n");
	    String flatteningNote = getFlatteningNote();
	    	    
	    SpannableString ss = new SpannableString(messagePrefix + flatteningNote);
	    // Passing true makes 12 a size in density-independent pixels.
	    ss.setSpan(new AbsoluteSizeSpan(12, true), messagePrefix.length(),
	    		messagePrefix.length() + flatteningNote.length(), 0);
	    AdvancedSettingsClickListener clickableSpan = new AdvancedSettingsClickListener(this);
	    
	    ss.setSpan(clickableSpan, messagePrefix.length(), messagePrefix.length() + flatteningNote.length(), 
	    		Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // set clickable span to message
	    return ss;
	}
	public String getFlatteningNote(){
	    // The text for flattening on is chosen when either flag is set; the text for flattening
	    // off only when both are off.
	    String flatteningNote = ViewerPrefs.flattenAnnotsOnSave || ViewerPrefs.flattenFieldsOnSave ? getActivity().getResources().getString(NotesStringIds.flatteningOnNote):
	    getActivity().getResources().getString(NotesStringIds.flatteningOffNote);
	    return flatteningNote;
	}

	@Override
	public AlertDialog createSaveDialog() {
		AlertDialog dlg = super.createSaveDialog();
		if (dlg != null) {
			// LinkMovementMethod lets the clickable span receive taps. The view is kept for
			// reloadDocument and cleared on dismiss. The message view exists once the dialog has
			// built its content.
			dlg.create();
			messageView = (TextView) dlg.findViewById(android.R.id.message);
			if (messageView != null){
				messageView.setMovementMethod(LinkMovementMethod.getInstance());
			}

			dlg.setOnDismissListener(new SettingsDismissListener(this));
		}
		
		return dlg;
	}
	

	@Override
	public void createThumbnails() {
		// Each call replaces the thumbnails field with a new selector for hostView.
		thumbnails = new ThumbnailSelector(this, hostView);
	}
}
