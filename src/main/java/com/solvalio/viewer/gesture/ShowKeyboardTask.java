/*
 * Asks the input method manager, reached through the viewer's activity, to show the soft keyboard
 * for the stored field when run.
 */
package com.solvalio.viewer.gesture;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * runnable responsible for showing the keyboard
 *
 */
class ShowKeyboardTask implements Runnable {
	private final EditText text;
	final Viewer viewer;

	ShowKeyboardTask(Viewer viewer, EditText text) {
		this.viewer = viewer;
		this.text = text;
	}

	@Override
	public void run() {
		// Show the keyboard
		InputMethodManager imm = (InputMethodManager) viewer.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// A flags value of 0 requests an explicit show, and the null receiver means no result
		// callback.
		imm.showSoftInput(text, 0, null);	
	}
}
