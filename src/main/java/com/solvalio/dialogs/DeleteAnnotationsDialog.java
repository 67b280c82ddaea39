/*
 * Lets the user clear annotations from the document of the NotesActivity the dialog was built
 * with. The constructor enables and pre-checks each checkbox only when there is something of its
 * kind: the activity's form-field check for the first, a page scan for annotations that are
 * neither links nor widgets for the second. OK stays enabled only while a box is checked. A click
 * on OK applies the checked deletions to the document snapshot, refreshes the page views and the
 * notes view, then dismisses.
 */
package com.solvalio.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.solvalio.activities.notes.AppDefaults;
import com.solvalio.activities.notes.NotesActivity;
import com.solvalio.activities.notes.NotesMenuIds;
import com.solvalio.android.destinations.DocumentSnapshot;
import com.solvalio.android.pdf.PdfException;
import com.solvalio.android.pdf.annotations.Annotation;
import com.solvalio.android.pdf.annotations.types.LinkAnnotation;
import com.solvalio.android.pdf.annotations.types.WidgetAnnotation;
import com.solvalio.notes.NotesView;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.viewer.views.PageView;

public class DeleteAnnotationsDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    
	private Button okButton;	
	private CheckBox annotationsCheckBox, otherAnnotationsCheckBox;

	public DeleteAnnotationsDialog(Context context) {
		super(context);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);
		
		setContentView(AppDefaults.deleteAnnotationsDialog);

		okButton = (Button) findViewById(NotesMenuIds.deleteOkButton);
		annotationsCheckBox = (CheckBox) findViewById(NotesMenuIds.deleteAnnotationsCheckBox);
		otherAnnotationsCheckBox = (CheckBox) findViewById(NotesMenuIds.deleteOtherAnnotationsCheckBox);

		okButton.setOnClickListener(this);
		annotationsCheckBox.setOnCheckedChangeListener(this);
		otherAnnotationsCheckBox.setOnCheckedChangeListener(this);
	    
		boolean hasAnnotations = getNotesActivity().hasFormFields();
		boolean hasRemovableAnnotations = hasRemovableAnnotations();
		
		annotationsCheckBox.setEnabled(hasAnnotations);
		annotationsCheckBox.setChecked(hasAnnotations);
		otherAnnotationsCheckBox.setEnabled(hasRemovableAnnotations);
		otherAnnotationsCheckBox.setChecked(hasRemovableAnnotations);

		okButton.setEnabled((hasAnnotations || hasRemovableAnnotations));
	}
	
	/**
	 * Returns true once any page holds an annotation that is neither a link nor a widget. The
	 * break leaves only the inner loop, so later pages are still walked, though the result can no
	 * longer change. On PdfException the error is shown and the result found so far is returned,
	 * which is false if the failure came before any match.
	 */
	private boolean hasRemovableAnnotations() {
		boolean hasRemovableAnnotations = false;
		try {
			final DocumentSnapshot ds = getNotesActivity().getPdfView().getDocument();

			for (int i = 0; i < ds.getPageCount(); i++) {
				for (Annotation annotation : ds.getPage(i).getAnnotations()) {
					if (!(annotation instanceof LinkAnnotation) && !(annotation instanceof WidgetAnnotation)) {
						hasRemovableAnnotations = true;
						break;
					}
				}
			}
		} catch (PdfException exception) {
			ViewerUtils.showError(getNotesActivity(), exception);
		}
		
		return hasRemovableAnnotations;
	}
	
	/**
	 * Dialog wraps the context it was built with in a ContextThemeWrapper, so the base context is
	 * the constructor's argument. That argument must be a NotesActivity, or this cast throws
	 * ClassCastException.
	 */
	private NotesActivity getNotesActivity() {
		return (NotesActivity) ((ContextThemeWrapper) getContext()).getBaseContext();		
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (otherAnnotationsCheckBox == buttonView 
			||annotationsCheckBox == buttonView) {
			// Example: unchecking the only checked box leaves both false, so OK is disabled and
			// onClick cannot run with nothing selected.
			okButton.setEnabled((otherAnnotationsCheckBox.isChecked() 
				|| annotationsCheckBox.isChecked()));			
		}
	}
	
	@Override
	public void onClick(View view) {
		if (view == okButton) {
			boolean deleteNotes = annotationsCheckBox.isChecked();
			boolean deleteOther = otherAnnotationsCheckBox.isChecked();

			if (deleteNotes || deleteOther) {
				try {
					NotesView notesView = (NotesView)((NotesActivity)((ContextThemeWrapper) getContext()).getBaseContext()).getPdfView();
					DocumentSnapshot ds = notesView.getDocument();

					if (deleteNotes) {
						ds.deleteAnnotations(false, false);
					}

					if (deleteOther) {
						for (int i = 0; i < ds.getPageCount(); i++) {
							ds.getPage(i).setDeleted(true);
						}
					}

	                // Runs after both deletions, so every page view and the notes view redraw from
	                // the changed snapshot.
	                for (PageView pageView : notesView.getController().getScrollContainer().getPageViews()) {
	                    pageView.refresh();
	                }

	                notesView.refreshNotes();
					notesView.refreshView();
				} catch (PdfException e) {
					ViewerUtils.showError((Activity)((ContextThemeWrapper) getContext()).getBaseContext(), e);
				}
				
				// Dismissal follows the try, so the dialog closes even when a PdfException was
				// reported.
				dismiss();
			}
		}
	}

}
