/*
 * Gap for pages laid out side by side.
 */
package com.solvalio.viewer.views.priv;

import android.content.Context;

/**
 * Gap to the right of a page in a horizontal page list: as tall as the page.
 */
public class HorizontalPageHolder extends PageHolder {

	public HorizontalPageHolder(Context context, float scale, float pageHeight, int orientation) {
		super(context, scale, pageHeight, orientation);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is the fixed gap and height is the page height at the current scale.
		setMeasuredDimension(gap, getSpan());
	}
}
