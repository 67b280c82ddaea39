/*
 * Holds a single fixed integer resource identifier for shared use across the package.
 */
package com.solvalio.activities.notes;

public final class DimensionIds
{
	public static final int resId = 2130771968;
}
