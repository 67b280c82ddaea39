/*
 * Opens a keyboard dialog seeded with the field's value and titled with its alternate name, or its
 * name when that is absent. A numeric format limits typing to digits, a sign and a decimal point.
 * Only OK calls back into TextInputAction.applyValue.
 */
package com.solvalio.notes.views.annotation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.method.DigitsKeyListener;
import android.view.WindowManager;
import android.widget.EditText;

import com.solvalio.android.pdf.form.FieldFormat;
import com.solvalio.android.pdf.form.fields.TextField;
import com.solvalio.android.pdf.xfa.FieldPath;

/**
 * Types the text of a text field with the keyboard; a number format takes digits, a sign and a
 * decimal point. OK hands the text to the field's view.
 */
class TextInputDialog extends AlertDialog implements DialogInterface.OnClickListener {

	private final TextInputAction action;
	private final EditText input;

	TextInputDialog(TextInputAction action, TextField field) {
		super(action.getContext());
		this.action = action;
		input = new EditText(getContext());
		input.setSingleLine(!field.isMultiline());
		if (field.getFormat() == FieldFormat.NUMERIC)
			input.setKeyListener(new DigitsKeyListener(true, true));
		if (field.getValue() != null)
			input.setText(field.getValue());
		setTitle(title(field));
		setView(input);
		setButton(BUTTON_POSITIVE, getContext().getString(android.R.string.ok), this);
		// The cast picks the OnClickListener overload, and the null listener lets Cancel only
		// dismiss.
		setButton(BUTTON_NEGATIVE, getContext().getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
		// The keyboard opens as soon as the dialog is shown.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	private static String title(FieldPath field) {
		return field.getAlternateName() != null ? field.getAlternateName() : field.getName();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button registers this listener, so Cancel never gets here.
		action.applyValue(input.getText().toString());
	}
}
