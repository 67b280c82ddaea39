/*
 * Two fixed color resource IDs; DividerView paints with backgroundColor.
 */
package com.solvalio.activities.viewer;

public final class ColorIds {

	public static final int backgroundColor = 0x7f050003;
	public static final int textColor = 0x7f050008;
}
