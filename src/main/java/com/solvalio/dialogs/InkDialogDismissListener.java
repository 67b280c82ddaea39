/*
 * When the InkDialog closes with strokes, hands them to the SignatureAppearanceDialog, either
 * checking its paths box or applying and previewing them, and then fits the ink path into the
 * signature pad.
 */
package com.solvalio.dialogs;

import android.content.DialogInterface;

class InkDialogDismissListener implements DialogInterface.OnDismissListener {

	final SignatureAppearanceDialog dialog;
	private final InkDialog inkDialog;

	InkDialogDismissListener(SignatureAppearanceDialog dialog, InkDialog inkDialog) {
		this.dialog = dialog;
		this.inkDialog = inkDialog;
	}

	public void onDismiss(DialogInterface di) {
		// With no strokes, the dialog's paths, checkbox and pad all stay unchanged.
		if (inkDialog.getStrokes() == null) {
			return;
		}

		dialog.paths = inkDialog.getStrokes();

		// An unchecked box is only checked here; only an already checked box applies and previews
		// the paths directly.
		if (!dialog.pathsCheck.isChecked()) {
			dialog.pathsCheck.setChecked(true);
		} else {
			dialog.applyPaths();
			dialog.refreshPreview();
		}

		// Runs for both checkbox cases; invalidate makes the pad redraw with the fitted path.
		dialog.signaturePad.fitPath(inkDialog.getPath());
		dialog.signaturePad.invalidate();
	}
}
