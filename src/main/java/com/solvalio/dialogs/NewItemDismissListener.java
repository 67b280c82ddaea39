/*
 * Runs when the new-appearance editor closes and checks whether the shared appearance list grew
 * while it was open. If the list grew, the last entry is taken to be the one just created. Its
 * name is added to the owner's key-name choices and shown in the key-name field.
 */
package com.solvalio.dialogs;

import android.content.DialogInterface;

import com.solvalio.android.pdf.SignatureAppearance;
import com.solvalio.settings.SignaturePrefs;

import java.util.Vector;

class NewItemDismissListener implements DialogInterface.OnDismissListener {

	final SignatureDialog dialog;
	private final int previousCount;

	NewItemDismissListener( SignatureDialog signatureDialog, int count ) {
		dialog = signatureDialog;
		previousCount = count;
	}

	@Override
	public void onDismiss( DialogInterface dialog ) {
		// previousCount was captured when the editor opened; an unchanged size means the editor
		// was cancelled.
		if ( previousCount != SignaturePrefs.getSigApps().size() ) {
			Vector<SignatureAppearance> infos = SignaturePrefs.getSigApps();
			SignatureAppearance info = infos.get( infos.size() - 1 );


			this.dialog.keyNameList.add( info.getName() );
			this.dialog.keyNameField.setText( info.getName() );
		}
	}
		
}
