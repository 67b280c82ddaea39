/*
 * A frame whose first child is the thumb; the height is 0 with no child, and also before layout.
 */
package com.solvalio.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Track of the page scrollbar; its first child is the draggable thumb.
 */
public class ScrollbarContainer extends FrameLayout {

	public ScrollbarContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getThumbHeight() {
		return getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
	}
}
