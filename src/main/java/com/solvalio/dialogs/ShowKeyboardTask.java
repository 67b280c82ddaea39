/*
 * A Runnable that asks the input method service, reached through the dialog's context, to show the
 * soft keyboard for the given text input when run; it holds no state beyond those two references.
 */
package com.solvalio.dialogs;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ShowKeyboardTask implements Runnable {

	final SignatureAppearanceDialog dialog;
	private final EditText input;

	ShowKeyboardTask(SignatureAppearanceDialog dialog, EditText input) {
		this.dialog = dialog;
		this.input = input;
	}

	public void run () {
		InputMethodManager imm = (InputMethodManager)dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flags of 0 ask for no special show mode, and the null receiver means no result callback
		// is delivered.
		imm.showSoftInput(input, 0, null);
	}
}
