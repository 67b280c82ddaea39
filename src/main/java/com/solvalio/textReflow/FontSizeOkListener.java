/*
 * Parses the trimmed input text as an integer, sets it as the layout's font size and applies it;
 * text that does not parse leaves the size unchanged.
 */
package com.solvalio.textReflow;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * OK of the font size dialog: applies the typed size (clamped by the layout).
 */
class FontSizeOkListener implements DialogInterface.OnClickListener {

	private final TextReflowLayout layout;
	private final EditText input;

	FontSizeOkListener(TextReflowLayout layout, EditText input) {
		this.layout = layout;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// The text is trimmed first, so " 12 " parses as 12; an empty field throws and is
			// caught below.
			layout.setFontSize(Integer.parseInt(input.getText().toString().trim()));
			// Runs only after setFontSize succeeded, because a parse failure jumps straight to the
			// catch.
			layout.applyFontSize(0);
		} catch (NumberFormatException e) {
			// not a number: the size stays
		}
	}
}
