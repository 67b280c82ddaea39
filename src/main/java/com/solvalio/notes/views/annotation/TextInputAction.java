/*
 * Text field view. A tap opens a TextInputDialog for the field, and applyValue stores text into
 * the field's TextValue and refreshes the page. The performAction it inherits is empty, so
 * showContents is overridden to open the editor instead. A cancelled touch also launches the
 * activity's image chooser.
 */
package com.solvalio.notes.views.annotation;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;

import com.solvalio.activities.notes.NotesActivity;
import com.solvalio.activities.notes.NotesStringIds;
import com.solvalio.android.pdf.annotations.fields.AnnotationBase;
import com.solvalio.android.pdf.annotations.fields.FormField;
import com.solvalio.android.pdf.form.fields.TextField;
import com.solvalio.android.pdf.form.values.TextValue;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.viewer.views.PageView;

public class TextInputAction extends NoOpAction {

	/**
	 * Null until the first tap, and replaced only once the previous dialog has closed.
	 */
	private TextInputDialog editor;

	public TextInputAction(AnnotationBase annot, PageView pview) {
		super(annot, pview);
	}
	
	public void applyValue(String value) {
		try {
			((TextValue)((FormField)annotation).getValue()).setValue(value);
			pageView.refresh();
			
		} catch (Exception x) {
			// On failure the stack trace is logged and the user sees a generic text error string.
			Log.e("", Log.getStackTraceString(x));
			ViewerUtils.showError((Activity)pageView.getContext(), getContext().getString(NotesStringIds.TEXT_ERROR));
		}
	}
	
	/**
	 * A tap opens the keyboard box for the field's text; a tap while it is open keeps that one.
	 */
	@Override
	public void showContents() {
		if (editor == null || !editor.isShowing()) {
			editor = new TextInputDialog(this, (TextField) ((AnnotationBase) annotation).getField());
			editor.show();
		}
	}

	@Override
	public void onTouchCancel(MotionEvent evt) {
		super.onTouchCancel(evt);
		((NotesActivity)pageView.getViewerLayout().getActivity()).launchImageChooser(9);
	}

}
