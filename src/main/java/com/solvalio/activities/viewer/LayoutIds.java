/*
 * Two fixed layout resource IDs kept as int constants.
 */
package com.solvalio.activities.viewer;

public final class LayoutIds {
	public static final int firstId = 0x7f0d0000;
	public static final int secondId = 0x7f0d0002;
}
