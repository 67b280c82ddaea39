/*
 * Converts dp to pixels for the tool views by forwarding to ViewerUtils.dpToPx.
 */
package com.solvalio.viewer.util;

import android.content.Context;

/**
 * Display unit conversion for the tool views.
 */
public class DisplayUtil {

	public static int dpToPx(int dp, Context context) {
		return ViewerUtils.dpToPx(dp, context);
	}
}
