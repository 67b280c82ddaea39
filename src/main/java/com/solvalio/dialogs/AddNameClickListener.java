/*
 * Handles the OK button of the prompt that names a new signature appearance. An empty name, or one
 * already used by an entry in SignaturePrefs.getSigApps(), shows a message and reopens the prompt
 * through owner.showInputDialog(). Any other name is set on owner.signature, the appearance is
 * appended to that shared list, and the owner dialog is dismissed.
 */
package com.solvalio.dialogs;

import android.content.DialogInterface;
import android.widget.EditText;

import com.solvalio.activities.notes.NotesStringIds;
import com.solvalio.android.pdf.SignatureAppearance;
import com.solvalio.settings.SignaturePrefs;
import com.solvalio.viewer.util.ViewerUtils;

class AddNameClickListener implements DialogInterface.OnClickListener {
	final SignatureAppearanceDialog owner;
	private final EditText nameField;
	
	AddNameClickListener( SignatureAppearanceDialog appearanceDialog, EditText name ) {
		owner = appearanceDialog;
		nameField = name;
	}
	
	@Override
	public void onClick( DialogInterface dialog, int which ) {
		String name = nameField.getText().toString();

		if ( !ViewerUtils.isEmpty( name ) ) {
			boolean exists = false;
			for ( SignatureAppearance info : SignaturePrefs.getSigApps() ) {
				// The comparison is exact and case-sensitive, so "Anna" and "anna" count as
				// different names.
				if ( info.getName().equals( name ) ) {
					exists = true;
					break;
				}
			}
			if ( exists ) {
				ViewerUtils.showMessage( owner.activity, owner.activity.getString( NotesStringIds.nameExistsMessage ) );
				owner.showInputDialog();
			}
			else {
				owner.signature.setName( name );
				// The entry goes to the end of the list, which is where NewItemDismissListener
				// looks for it once dismiss() fires.
				SignaturePrefs.getSigApps().add( owner.signature );
				owner.dismiss();
			}
		}
		else {
			ViewerUtils.showMessage( owner.activity, owner.activity.getString( NotesStringIds.nameEmptyMessage ) );
			owner.showInputDialog();
		}
	}
}
