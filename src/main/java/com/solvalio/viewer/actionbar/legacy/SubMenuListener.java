/*
 * Forwards a pick to the activity of the parent listener's owner as an options panel selection and
 * returns the activity's result.
 */
package com.solvalio.viewer.actionbar.legacy;

import android.view.MenuItem;
import android.view.Window;

/**
 * Hands an item picked from a sub menu popup to the activity.
 */
class SubMenuListener implements MenuListener {

	private final MenuItemClickListener parent;

	SubMenuListener(MenuItemClickListener parent) {
		this.parent = parent;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item, int position) {
		return parent.owner.activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
	}
}
