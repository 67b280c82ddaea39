/*
 * Adds nothing to ModernActionBar beyond passing the activity to its constructor.
 */
package com.solvalio.viewer.actionbar.modern;

import android.app.Activity;

/**
 * The action bar helper for Ice Cream Sandwich and later.
 */
public class IceCreamSandwichActionBar extends ModernActionBar {

	public IceCreamSandwichActionBar(Activity activity) {
		super(activity);
	}
}
