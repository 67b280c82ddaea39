/*
 * Handles a dialog button by cancelling the dialog; nothing on the layout is changed, so the font
 * size stays as it was.
 */
package com.solvalio.textReflow;

import android.content.DialogInterface;

/**
 * Cancel of the font size dialog: closes it, keeping the size.
 */
class FontSizeCancelListener implements DialogInterface.OnClickListener {

	private final TextReflowLayout layout;

	FontSizeCancelListener(TextReflowLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
