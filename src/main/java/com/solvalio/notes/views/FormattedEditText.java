/*
 * Numeric text field that keeps its integer text inside minValue..maxValue by rewriting it from
 * its own TextWatcher callback after each edit. Each rewrite goes through setText, which re-enters
 * afterTextChanged with the new text.
 */
package com.solvalio.notes.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.solvalio.viewer.util.ViewerUtils;

public class FormattedEditText extends EditText implements TextWatcher {
	protected int minValue;
	protected int maxValue;
	
	public FormattedEditText(Context context, int minValue, int maxValue) {
		super(context);
		setInputType(InputType.TYPE_CLASS_NUMBER);
		this.minValue = minValue;
		this.maxValue = maxValue;
		addTextChangedListener(this);	
	}
	
	/**
	 * When the field is inflated from XML, it gets the fixed range 0..100.
	 */
	public FormattedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);	
		setInputType(InputType.TYPE_CLASS_NUMBER);
		minValue = 0;
		maxValue = 100;
		addTextChangedListener(this);
	}

	@Override
	public void afterTextChanged(Editable editable) {
		try {
			if (ViewerUtils.isNullOrEmpty(editable.toString())) {
				// A cleared field refills with "0" only when the minimum is zero; otherwise it
				// stays empty.
				if (minValue == 0) {
					setText(String.valueOf(minValue));
					setSelection(getText().length());
				}
			} else if (editable.toString().startsWith("0") && editable.toString().length() > 1) {
				// Drops one leading zero per pass. For example, "007" becomes "07" and then "7"
				// through the re-entered callback.
				setText(editable.subSequence(1, editable.length()));
				setSelection(getText().length());
			} else {
				// A number too large for int throws here, and the catch leaves the text as typed.
				// For example, "150" with a maximum of 100 becomes "100".
				int value = Integer.valueOf(editable.toString());
				if (value < minValue) {
					setText(String.valueOf(minValue));
					setSelection(getText().length());
				} if (value > maxValue) {
					setText(String.valueOf(maxValue));
					setSelection(getText().length());
				}
			}
		} catch (NumberFormatException e) {
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
