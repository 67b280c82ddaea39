package com.solvalio.activities.notes;

public final class ToolbarIds
{
	/**
	 * Options menu of the form fill screen, taken from the generated R class.
	 */
	public static final int resId = R.menu.form_fill;
}
