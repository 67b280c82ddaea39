package com.solvalio.viewer.views.priv;

import android.content.Context;

/**
 * Gap below a page in a vertical page list: as wide as the page.
 */
public class VerticalPageHolder extends PageHolder {

	public VerticalPageHolder(Context context, float scale, float pageWidth, int orientation) {
		super(context, scale, pageWidth, orientation);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getSpan(), gap);
	}
}
