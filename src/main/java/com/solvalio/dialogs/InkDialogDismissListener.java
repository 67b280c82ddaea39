package com.solvalio.dialogs;

import android.content.DialogInterface;

class InkDialogDismissListener implements DialogInterface.OnDismissListener {

	final SignatureAppearanceDialog dialog;
	private final InkDialog result;

	InkDialogDismissListener(SignatureAppearanceDialog dialog, InkDialog result) {
		this.dialog = dialog;
		this.result = result;
	}

	public void onDismiss(DialogInterface di) {
		// With no strokes, the dialog's paths, checkbox and pad all stay unchanged.
		if (result.getStrokes() == null) {
			return;
		}

		dialog.paths = result.getStrokes();

		// An unchecked box is only checked here; only an already checked box applies and previews
		// the paths directly.
		if (!dialog.pathsCheck.isChecked()) {
			dialog.pathsCheck.setChecked(true);
		} else {
			dialog.applyPaths();
			dialog.refreshPreview();
		}

		dialog.signaturePad.fitPath(result.getPath());
		dialog.signaturePad.invalidate();
	}
}
