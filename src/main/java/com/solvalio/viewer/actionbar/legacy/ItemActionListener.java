/*
 * Passes a button click to the owner's activity through onMenuItemSelected with the options panel
 * feature, so it is handled like an options menu pick; the clicked view is ignored.
 */
package com.solvalio.viewer.actionbar.legacy;

import android.view.MenuItem;
import android.view.View;
import android.view.Window;

/**
 * A click on an action bar button selects its menu item.
 */
class ItemActionListener implements View.OnClickListener {

	private final LegacyActionBar owner;
	private final MenuItem item;

	ItemActionListener(LegacyActionBar owner, MenuItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		owner.activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
	}
}
