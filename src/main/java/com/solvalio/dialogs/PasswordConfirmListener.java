/*
 * OK handler for the certificate password prompt. It tries to open the selected digital ID's key
 * store with the entered text. On success it caches the store and password in the owner's maps
 * under selectedIndex, then resumes the step that asked for the password: show details, open the
 * appearance editor for an edit or a new entry, or sign. On an empty entry or a failed load it
 * shows an invalid-password message and prompts again with the same mode.
 */
package com.solvalio.dialogs;

import android.content.DialogInterface;
import android.text.Editable;
import android.util.Log;
import android.widget.EditText;

import com.solvalio.activities.notes.NotesStringIds;
import com.solvalio.android.util.KeyStoreLoader;
import com.solvalio.cloud.CloudFileInfo;
import com.solvalio.settings.SignaturePrefs;
import com.solvalio.viewer.util.ViewerUtils;

import java.io.File;
import java.security.KeyStore;

class PasswordConfirmListener implements DialogInterface.OnClickListener {
	final SignatureDialog dialog;
	private final EditText pwBox;
	private final DialogMode action;

	PasswordConfirmListener( SignatureDialog signatureDialog, EditText passwordBox, DialogMode mode ) {
		dialog = signatureDialog;
		pwBox = passwordBox;
		action = mode;
	}
	
	@Override
	public void onClick( DialogInterface dialog, int which ) {
		Editable edit = pwBox.getText();
		// Lets try and unlock the file
		if ( edit != null && edit.toString() != null && !edit.toString().equals( "" ) ) {
			CloudFileInfo info = SignaturePrefs.getDigitalIds().get( this.dialog.selectedIndex );
			try {
				// The key store file path is taken from the record's getMimeType value.
				File file = new File( info.getMimeType() );
				KeyStore keyStore = KeyStoreLoader.load( file, edit.toString() );
				// Both maps are keyed by the digital-ID index, so later clicks on that certificate
				// find a password and skip the prompt.
				this.dialog.keyStores.put( this.dialog.selectedIndex, keyStore );
				this.dialog.passwords.put( this.dialog.selectedIndex, edit.toString() );
				if ( action == DialogMode.DETAILS ) {
					this.dialog.showCertificateChain();
				}
				else if ( action == DialogMode.SHOWAPPDIALOG_EDIT ) {
					this.dialog.showCertificateEditor( true );
				}
				else if ( action == DialogMode.SHOWAPPDIALOG_NEW ) {
					this.dialog.showCertificateEditor( false );
				}
				else {
					this.dialog.signDocument();
				}
			} catch ( Exception e ) {
				Log.e( "", Log.getStackTraceString( e ) );
				ViewerUtils.showMessage( this.dialog.host.getActivity(), this.dialog.getContext().getString( NotesStringIds.invalidPasswordMessage ) );
				this.dialog.showPasswordPrompt( action );
			}
		}
		else {
			ViewerUtils.showMessage( this.dialog.host.getActivity(), this.dialog.getContext().getString( NotesStringIds.invalidPasswordMessage ) );
			this.dialog.showPasswordPrompt( action );
		}
	}
		
}
