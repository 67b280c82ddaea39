package com.solvalio.activities.notes;

public final class ToolbarIds
{
	/**
	 * Toolbar view id, taken from the generated R class.
	 */
	public static final int resId = R.id.solvalioToolbar;
}
