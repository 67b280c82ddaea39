/*
 * Callback from the signer picker after a name is deleted. It drops the name from the dialog's
 * choices, moves the field to another entry if it was showing that name, and removes the matching
 * FileRecord from SignaturePrefs.getSigInfos().
 */
package com.solvalio.dialogs;

import com.solvalio.cloud.FileRecord;
import com.solvalio.notes.dialogs2.RemovalCallback;
import com.solvalio.settings.SignaturePrefs;

import java.util.Vector;

class RemoveNameListener implements RemovalCallback {
	final SignatureDialog dialog;
	
	RemoveNameListener( SignatureDialog signatureDialog ) {
		dialog = signatureDialog;
	}
	
	@Override
	public void onRemoved( String name ) {
		dialog.signerNames.remove( name );
		if ( dialog.signerField.getText().toString().equals( name ) ) {
			// Index 0 is the "new" entry, so index 1 is the first real signer.
			dialog.signerField.setText( dialog.signerNames.get( 1 ) );
		}
		Vector<FileRecord> sigInfos = SignaturePrefs.getSigInfos();
		for ( FileRecord info : sigInfos ) {
			if ( info.getLabel().equals( name ) ) {
				// lastUsedInfo is corrected through indexAfterRemoval before the record is
				// removed, while indexOf still finds it.
				SignaturePrefs.lastUsedInfo = SignaturePrefs.indexAfterRemoval( SignaturePrefs.lastUsedInfo, sigInfos.indexOf( info ) );
				sigInfos.remove( info );
				break;
			}
		}
	}
}
