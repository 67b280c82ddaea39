/*
 * After the reason dialog closes, checks whether a stored entry was added by comparing the list
 * size with the size captured when that dialog opened; if it changed, the newest entry's label
 * becomes a signer choice and fills the signer field.
 */
package com.solvalio.dialogs;

import android.content.DialogInterface;

import com.solvalio.cloud.FileRecord;
import com.solvalio.settings.SignaturePrefs;

import java.util.Vector;

class NewReasonHandler implements DialogInterface.OnDismissListener
{
	private final int storedCount; // number of stored entries when the reason dialog was opened

	final SignerPickerDismissHandler parent;

	NewReasonHandler(SignerPickerDismissHandler parent, int storedCount)
	{
		this.parent = parent;
		this.storedCount = storedCount;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		if (storedCount != SignaturePrefs.getSigInfos().size())
		{
			Vector<FileRecord> signerObjs = SignaturePrefs.getSigInfos();
			// The last element is taken because SaveClickListener appends each new entry at the
			// end of this list.
			FileRecord newSignerInfo = signerObjs.get(signerObjs.size() - 1);
			parent.owner.signerNames.add(newSignerInfo.getLabel());
			parent.owner.signerField.setText(newSignerInfo.getLabel());
		}
	}
}
