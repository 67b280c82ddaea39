package com.solvalio.activities.notes;

public final class LayoutIds
{
	/**
	 * Hard-coded ids, not R references, so they must stay equal to the generated resource values.
	 */
	public static final int firstResId = 2131034112;
	public static final int secondResId = 2131034113;
	public static final int thirdResId = 2131034114;
}
