/*
 * Runs when the signer picker closes and looks up the picked name in the owner's signerNames list.
 * Index 0 opens a ReasonDialog whose dismissal NewReasonHandler compares with the stored count.
 * Any later index copies that name into the owner's signerField.
 */
package com.solvalio.dialogs;

import android.content.DialogInterface;

import com.solvalio.notes.dialogs2.DeletableChoiceDialog;

/**
 * Reacts to a choice from the signer list. Position 0 opens a new reason set and an unlisted
 * selection (-1) changes nothing.
 */
class SignerPickerDismissHandler implements DialogInterface.OnDismissListener
{
	private final DeletableChoiceDialog picker;
	final SignatureDialog owner;

	SignerPickerDismissHandler(SignatureDialog signatureDialog, DeletableChoiceDialog choiceDialog)
	{
		this.owner = signatureDialog;
		this.picker = choiceDialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		// A picked item that is not in signerNames gives -1, so the dialog closes with no change.
		int index = owner.signerNames.indexOf(picker.getSelectedItem());
		if (index == 0)
		{
			// The null second argument is passed through unchanged.
			ReasonDialog reasonDialog = new ReasonDialog(owner.host.getActivity(), null);
			// signerNames has one more entry than the store, so this equals the stored count that
			// NewReasonHandler checks for an addition.
			int size = owner.signerNames.size() - 1;
			reasonDialog.setOnDismissListener(new NewReasonHandler(this, size));
			reasonDialog.show();
		}
		else if (index > -1)
		{
			owner.signerField.setText(owner.signerNames.get(index));
		}
	}
}
