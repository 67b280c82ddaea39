/*
 * Lets the user sign the document from a form field. performAction opens a certificate import
 * dialog, and CertificateDismissListener reads the entered path, password and alias when it closes
 * and passes them to signDocument. signDocument loads the key store from that file, wraps it in a
 * PdfListener and hands it, with the field's DocumentEvent value, to the hosting NotesHost.
 * Failures in either step are shown through ViewerUtils.showError.
 */
package com.solvalio.notes.views.annotation;

import android.app.Activity;

import com.solvalio.android.util.KeyStoreLoader;
import com.solvalio.android.pdf.PdfListener;
import com.solvalio.android.pdf.annotations.fields.AnnotationBase;
import com.solvalio.android.pdf.annotations.fields.FormField;
import com.solvalio.android.pdf.form.DocumentEvent;
import com.solvalio.notes.host.NotesHost;
import com.solvalio.notes.dialogs2.CertificateImportDialog;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.viewer.views.PageView;

import java.io.File;
import java.security.KeyStore;

public class CertificateAction extends AnnotationAction {

	public CertificateAction(AnnotationBase annot, PageView pview) {
		super(annot, pview);
	}
	
	@Override
	protected void performAction() {
		try {
			CertificateImportDialog certDialog = new CertificateImportDialog(getContext());
			// Signing waits until the dialog closes, so the listener keeps both this view and the
			// dialog to read the fields.
			certDialog.setOnDismissListener(new CertificateDismissListener(this, certDialog));
			certDialog.show();
		} catch (Exception e) {
			ViewerUtils.showError((Activity)getContext(), e);
		}
	}

    final void signDocument(String certPath, String certPassword, String certAlias) {
    	try {
    		KeyStore store = KeyStoreLoader.load(new File(certPath), new String(certPassword));
    		PdfListener pdfListener = new PdfListener(store, certAlias, certPassword); 
    		NotesHost screen = (NotesHost)pageView.getViewerLayout();
    		screen.attachDocument((DocumentEvent)((FormField)annotation).getValue(), pdfListener);
    		
    	} catch (Exception x) {
			ViewerUtils.showError((Activity)getContext(), x);
       	}
    }
}
