/*
 * Handles the closing of the key name picker for a SignatureDialog. The picked item is looked up
 * in owner.keyNameList and either starts a new appearance, through the certificate editor or a
 * password prompt, or puts the chosen name into the key name field.
 */
package com.solvalio.dialogs;

import android.content.DialogInterface;

import com.solvalio.notes.dialogs2.SingleChoiceDialog;

class KeyNamePickerDismissHandler implements DialogInterface.OnDismissListener
{
	private final SingleChoiceDialog picker;
	final SignatureDialog owner;

	KeyNamePickerDismissHandler(SignatureDialog signatureDialog, SingleChoiceDialog choiceDialog)
	{
		this.owner = signatureDialog;
		this.picker = choiceDialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		// Position 0 starts a new appearance, other positions pick an existing name, and -1 leaves
		// the field unchanged.
		int index = owner.keyNameList.indexOf(picker.getSelectedItem());
		// The password lookup below uses owner.selectedIndex, not index, which is 0 inside this
		// branch.
		if (index == 0)
		{
			// A stored password opens the editor directly; without one, the password is asked
			// first.
			if (owner.passwords.get(owner.selectedIndex) != null)
			{
				owner.showCertificateEditor(false);
			}
			else
			{
				owner.showPasswordPrompt(DialogMode.SHOWAPPDIALOG_NEW);
			}
		}
		else if (index > -1)
		{
			owner.keyNameField.setText(owner.keyNameList.get(index));
		}
	}
}
