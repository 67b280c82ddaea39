/*
 * Holds one page's plain text and gives it either as a String or as a new SpannableString that
 * carries no spans.
 */
package com.solvalio.android.destinations;

import android.text.SpannableString;
import android.text.Spanned;

/**
 * The text of a page, for reflow.
 */
public class TextBlock {
	private final String text;

	public TextBlock(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public Spanned getSpanned() {
		return new SpannableString(text);
	}
}
