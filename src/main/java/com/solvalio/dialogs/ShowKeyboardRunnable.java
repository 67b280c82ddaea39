/*
 * Posted to the password box so that it runs once the box is attached to the prompt's window. It
 * then asks the InputMethodManager to show the soft keyboard for that box.
 */
package com.solvalio.dialogs;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ShowKeyboardRunnable implements Runnable {
	final SignatureDialog dialog;
	private final EditText pwBox;

	ShowKeyboardRunnable(SignatureDialog signatureDialog, EditText passwordBox) {
		dialog = signatureDialog;
		pwBox = passwordBox;
	}

	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
		imm.showSoftInput( pwBox , 0, null);
	}
}
