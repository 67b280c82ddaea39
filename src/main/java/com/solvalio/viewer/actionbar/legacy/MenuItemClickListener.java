package com.solvalio.viewer.actionbar.legacy;

import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;

import com.solvalio.activities.viewer.ViewerActivity;

/**
 * Handles the clicking of a menu item button. Expands and displays submenus.
 *
 */
class MenuItemClickListener implements View.OnClickListener {

	private final MenuItem item;

	final LegacyActionBar owner;

	/**
	 * Constructs a MenuItemClickListener.
	 *
	 * @param item The menu item corresponding to the button this listener has been attached to.
	 */
	MenuItemClickListener(LegacyActionBar owner, MenuItem item) {
		this.owner = owner;
		this.item = item;
	}

	/**
	 * Handles the clicking of a menu item button. Expands and displays submenus.
	 *
	 * @param v the view corresponding to this listener
	 */
	@Override
	public void onClick(View v) {
		// Clicks on disabled items do nothing.
		if (item.isEnabled()) {
			// For an item with a submenu, the popup is shown and the activity still receives the
			// item itself below.
			if (item.hasSubMenu()) {
				final OverflowPopup popup = new OverflowPopup(owner.activity, v);
				popup.setActionListener(new SubMenuListener(this));
				SubMenu subMenu = item.getSubMenu();
				owner.menuHelper.prepareSubMenu(subMenu, (ViewerActivity)owner.activity, owner);
				popup.setMenu(subMenu);
				popup.showDefault();
			}
			// Runs for every enabled item, including ones that just opened a submenu popup.
			owner.activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
		}
	}

}
