/*
 * When the dialog is dismissed, recycles the source appearance's image and the preview; each is
 * skipped when null, so closing before either exists raises no error.
 */
package com.solvalio.dialogs;

import android.content.DialogInterface;

class RecycleOnDismiss implements DialogInterface.OnDismissListener {
	final SignatureAppearanceDialog owner;

	RecycleOnDismiss(SignatureAppearanceDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (owner.sourceAppearance != null && owner.sourceAppearance.getImage() != null) {
			owner.sourceAppearance.getImage().recycle();
		}
		if (owner.preview != null) {
			owner.preview.recycle();
		}
	}
}
