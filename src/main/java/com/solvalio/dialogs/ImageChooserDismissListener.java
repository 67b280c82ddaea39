/*
 * When a FileChooser closes, copies its result into the owning SignatureAppearanceDialog's image
 * path field, skipping empty results.
 */
package com.solvalio.dialogs;

import android.content.DialogInterface;

import com.solvalio.viewer.ui.filechooser.FileChooser;
import com.solvalio.viewer.util.ViewerUtils;

class ImageChooserDismissListener implements DialogInterface.OnDismissListener {

	final SignatureAppearanceDialog dialog;

	private final FileChooser valueProvider;

	ImageChooserDismissListener(SignatureAppearanceDialog dialog, FileChooser valueProvider) {
		this.dialog = dialog;
		this.valueProvider = valueProvider;
	}

	/**
	 * Copies the chooser's result into the dialog's image path field; an empty or missing result leaves
	 * the current text untouched.
	 */
	public void onDismiss(DialogInterface di) {
		// The result is read once, however the chooser was closed; the owner's field is
		// package-private, so this listener can set it.
		String value = valueProvider.getResult();
		if (!ViewerUtils.isEmpty(value)) {
			dialog.imagePathField.setText(value);
		}
	}
}
