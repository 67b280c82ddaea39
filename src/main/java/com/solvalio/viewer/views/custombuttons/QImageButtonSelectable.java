/*
 * Extends the plain icon button so that the selection state also changes the background color.
 */
package com.solvalio.viewer.views.custombuttons;

import android.content.Context;
import android.graphics.Color;

/**
 * Image button that shows its selected state with a highlighted background.
 */
public class QImageButtonSelectable extends QImageButton {

	public QImageButtonSelectable(Context context, String iconName) {
		super(context, iconName);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		// Selected shows a semi-transparent blue; deselecting restores the transparent background
		// set by QImageButton.
		setBackgroundColor(selected ? Color.argb(120, 0, 153, 204) : Color.TRANSPARENT);
	}
}
