/*
 * Resizable signature field view where a tap starts the signing flow. With no saved digital IDs,
 * it first shows a ChoiceDialog with this view as its CertificateCallback, and the SignatureDialog
 * for the field's SignatureValue opens once certificates load. With IDs saved, it opens that
 * dialog directly. The field is highlighted over the base drawing only when the PDF library is
 * licensed.
 */
package com.solvalio.notes.views.annotation;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.solvalio.android.pdf.PdfLibrary;
import com.solvalio.android.pdf.annotations.fields.AnnotationBase;
import com.solvalio.android.pdf.annotations.fields.FormField;
import com.solvalio.android.pdf.form.values.SignatureValue;
import com.solvalio.settings.SignaturePrefs;
import com.solvalio.cloud.CloudFileInfo;
import com.solvalio.dialogs.CertificateCallback;
import com.solvalio.dialogs.ChoiceDialog;
import com.solvalio.dialogs.SignatureDialog;
import com.solvalio.notes.host.NotesHost;
import com.solvalio.notes.views.tools.ResizeTool;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.viewer.views.PageView;

import java.util.Vector;

public class SignAction extends ResizeTool implements CertificateCallback {
	
	public SignAction(AnnotationBase annot, PageView pview) {
		super(annot, pview);
	}

	@Override
	public void onCertificatesLoaded(Vector<CloudFileInfo> filenames) {
		// Reached through the ChoiceDialog path; it builds the dialog from the field's signature
		// value the same way showSignatureDialog does.
		new SignatureDialog((NotesHost)getPageView().getViewerLayout(), (SignatureValue)((FormField)getAnnotation()).getValue()).show();
	}

	@Override
	public void onTap(MotionEvent evt) {
		showSignatureDialog();
	}	
	
	protected void showSignatureDialog() {
		
		try {
			// Without any digital IDs the user has to pick one first
			if (SignaturePrefs.getDigitalIds().size() == 0) {
				ChoiceDialog choiceDialog = new ChoiceDialog((NotesHost)getPageView().getViewerLayout(), this);
				choiceDialog.show();
				
			} else {
				SignatureDialog sigDialog = new SignatureDialog((NotesHost)getPageView().getViewerLayout(), (SignatureValue)((FormField)getAnnotation()).getValue());
				sigDialog.show();
			}
		} catch (Exception e) {
			// Any failure while building or showing either dialog is reported to the user here.
			ViewerUtils.showError((Activity)getContext(), e);
		}
	}

	@Override
	protected void onDraw(Canvas can) {
		super.onDraw(can);
		
		if (PdfLibrary.isLicensed()) {
			can.drawRect(getVisibleRect(), FormField.highlightPaint);
		}
	}
}
