/*
 * A text box that cannot be focused or typed into but still takes clicks.
 */
package com.solvalio.notes.views;

import android.content.Context;
import android.widget.EditText;

/**
 * An edit box that shows a value but cannot be typed into; a click listener picks the value.
 */
public class UnEditableEditText extends EditText {

	public UnEditableEditText(Context context) {
		super(context);
		// A null key listener stops keyboard input.
		setKeyListener(null);
		setFocusable(false);
		setCursorVisible(false);
		setClickable(true);
	}
}
