/*
 * Loads its icon through ViewerUtils.loadBitmap, using the icon name and the button's runtime
 * class. It draws on a transparent background with 4 dp padding on every side.
 */
package com.solvalio.viewer.views.custombuttons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageButton;

import com.solvalio.viewer.util.ViewerUtils;

/**
 * Flat image button whose icon is the bundled image of the given name.
 */
public class QImageButton extends ImageButton {

	protected final String iconName;

	public QImageButton(Context context, String iconName) {
		super(context);
		this.iconName = iconName;
		setBackgroundColor(Color.TRANSPARENT);
		// The icon name doubles as the accessibility description.
		setContentDescription(iconName);
		int pad = ViewerUtils.dpToPx(4, context);
		setPadding(pad, pad, pad, pad);
		Bitmap icon = ViewerUtils.loadBitmap(iconName, context, getClass());
		// When no bitmap loads, the button stays without an image but keeps its padding and
		// description.
		if (icon != null) {
			setImageBitmap(icon);
		}
	}

	public String getIconName() {
		return iconName;
	}
}
