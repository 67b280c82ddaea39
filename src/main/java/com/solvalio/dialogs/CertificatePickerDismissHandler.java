/*
 * Acts on the certificate picker's choice when it closes. Position 0 of owner.certNames opens a
 * ChoiceDialog, a later position selects that certificate, and an item not in the list does
 * nothing.
 */
package com.solvalio.dialogs;

import android.content.DialogInterface;

import com.solvalio.notes.dialogs2.SingleChoiceDialog;

class CertificatePickerDismissHandler implements DialogInterface.OnDismissListener
{
	private final SingleChoiceDialog picker;
	final SignatureDialog owner;

	CertificatePickerDismissHandler(SignatureDialog signatureDialog, SingleChoiceDialog choiceDialog)
	{
		this.owner = signatureDialog;
		this.picker = choiceDialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		// indexOf compares with equals and returns -1 when the picked item is absent, for example
		// null when certNames holds no null.
		int index = owner.certNames.indexOf(picker.getSelectedItem());
		if (index == 0)
		{
			new ChoiceDialog(owner.host, owner).show();
		}
		else if (index > -1)
		{
			// certNames has a leading create-new entry at 0, so list position n selects
			// certificate n - 1. Example: 1 selects 0.
			owner.selectCertificate(index - 1);
		}
	}
}
