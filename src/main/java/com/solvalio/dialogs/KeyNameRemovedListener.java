/*
 * Reacts to a key name being removed in the picker. It drops the name from owner.keyNameList,
 * resets the shown name if needed, and removes the first stored SignatureAppearance with that name
 * while adjusting SignaturePrefs.lastUsedApp.
 */
package com.solvalio.dialogs;

import com.solvalio.android.pdf.SignatureAppearance;
import com.solvalio.notes.dialogs2.RemovalCallback;
import com.solvalio.settings.SignaturePrefs;

import java.util.Vector;

class KeyNameRemovedListener implements RemovalCallback
{
	final SignatureDialog owner;

	KeyNameRemovedListener(SignatureDialog signatureDialog)
	{
		this.owner = signatureDialog;
	}

	@Override
	public void onRemoved(String label)
	{
		// Vector.remove drops only the first equal name.
		owner.keyNameList.remove(label);
		if (owner.keyNameField.getText().toString().equals(label))
		{
			// When the removed name was shown, the field falls back to position 1, the first name
			// after the create-new entry at position 0.
			owner.keyNameField.setText(owner.keyNameList.get(1));
		}

		// drop the stored entry that carries the removed name
		Vector<SignatureAppearance> appObjs = SignaturePrefs.getSigApps();
		for (SignatureAppearance appObj : appObjs)
		{
			if (appObj.getName().equals(label))
			{
				// The index is taken before remove, while the entry is still in the Vector; after
				// removal indexOf would return -1.
				SignaturePrefs.lastUsedApp = SignaturePrefs.indexAfterRemoval(SignaturePrefs.lastUsedApp, appObjs.indexOf(appObj));
				// The break right after remove keeps the for-each from advancing its iterator over
				// the changed Vector.
				appObjs.remove(appObj);
				break;
			}
		}
	}
}
