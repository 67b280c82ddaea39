/*
 * Shows the soft keyboard for one text field when run, using the input method service of the
 * owner's activity; flag 0 asks for a normal, unforced show with no result receiver.
 */
package com.solvalio.views.filebrowser;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ShowKeyboardRunnable implements Runnable {

	final FileBrowserOperations owner;
	private final EditText editText;

	ShowKeyboardRunnable(FileBrowserOperations fileBrowserOperations, EditText editText) {
		owner = fileBrowserOperations;
		this.editText = editText;
	}

	@Override
	public void run() {
		InputMethodManager mgr = (InputMethodManager) owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.showSoftInput(editText, 0, null);
	}
}
