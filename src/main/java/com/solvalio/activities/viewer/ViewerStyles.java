/*
 * Maps the style names used by the viewer to ids from the noteskey R class.
 */
package com.solvalio.activities.viewer;

import com.solvalio.activities.noteskey.R;

/**
 * Styles: the contents dialog theme and the overflow popup animation.
 */
public final class ViewerStyles {

	public static final int contentsDialog = R.style.ContentsDialog;
	/**
	 * All six popup positions resolve to the same PopupAnimation style, so the chosen anchor does
	 * not change the animation.
	 */
	public static final int popupCenterBottom = R.style.PopupAnimation;
	public static final int popupCenterTop = R.style.PopupAnimation;
	public static final int popupLeftBottom = R.style.PopupAnimation;
	public static final int popupLeftTop = R.style.PopupAnimation;
	public static final int popupRightBottom = R.style.PopupAnimation;
	public static final int popupRightTop = R.style.PopupAnimation;
}
