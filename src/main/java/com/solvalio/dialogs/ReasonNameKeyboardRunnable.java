/*
 * Asks the input method manager to show the soft keyboard for the name prompt's text field;
 * promptForName posts this runnable to that field, so it runs after the field is attached.
 */
package com.solvalio.dialogs;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ReasonNameKeyboardRunnable implements Runnable
{
	private final EditText input;
	final ReasonDialog owner;

	ReasonNameKeyboardRunnable(ReasonDialog reasonDialog, EditText input)
	{
		this.owner = reasonDialog;
		this.input = input;
	}

	@Override
	public void run()
	{
		InputMethodManager imm = (InputMethodManager) owner.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(input, 0, null);
	}
}
