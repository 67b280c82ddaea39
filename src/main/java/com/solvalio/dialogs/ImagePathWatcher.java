/*
 * Watches the image path field's text and, after each edit, has the owning
 * SignatureAppearanceDialog take the new path and redraw its preview.
 */
package com.solvalio.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Takes a new image path into the signature and renders the preview again.
 */
class ImagePathWatcher implements TextWatcher {
	final SignatureAppearanceDialog owner;

	ImagePathWatcher(SignatureAppearanceDialog owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// updateImagePath runs first so refreshPreview sees its effect.
		owner.updateImagePath();
		owner.refreshPreview();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
