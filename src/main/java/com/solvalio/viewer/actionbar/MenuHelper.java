package com.solvalio.viewer.actionbar;

import android.app.Activity;
import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import com.solvalio.activities.viewer.ViewerActivity;
import com.solvalio.activities.viewer.ViewerIds;
import com.solvalio.viewer.DisplayMode;
import com.solvalio.viewer.actionbar.legacy.ActionMenuItem;

/**
 *  A helper class for dealing with menu visibilities and initial state.
 *
 */
public class MenuHelper {

	/**
	 * The activity's PDF view must exist; hasSearch is true while the search bar is shown.
	 */
	public void updateMenuItems(Menu menu, ViewerActivity activity, ActionBarHelper actionBar) {
		boolean hasSearch = activity.getPdfView().getVisibleSearchBar() != null;
		// With a search item, only closeSearch visibility is set; reflow and toggle items are left
		// untouched.
		if (menu.findItem(ViewerIds.search) != null) {
			// The search item is present, so only the search items are configured.
			showSearchItem(menu, hasSearch, activity);
		} else {
			// No search item: set the item visibility by the display mode.
			boolean isReflow = activity.getPdfView().getDisplayMode() == DisplayMode.REFLOW;
			// setItemVisible skips missing items, so a menu may omit any of these.
			setItemVisible(menu.findItem(ViewerIds.enterReflow), !isReflow);
			setItemVisible(menu.findItem(ViewerIds.exitReflow), isReflow);
			setItemVisible(menu.findItem(ViewerIds.hiddenInReflow), !isReflow);

			MenuItem primaryToggle = menu.findItem(ViewerIds.primaryToggle);
			if (primaryToggle != null) {
				// Made checkable before setting the checked state so the mark is shown.
				primaryToggle.setCheckable(true);
				primaryToggle.setChecked(activity.getPdfView().isPrimaryToggleOn());
			}
			MenuItem secondaryToggle = menu.findItem(ViewerIds.secondaryToggle);
			if (secondaryToggle != null) {
				secondaryToggle.setCheckable(true);
				secondaryToggle.setChecked(activity.getPdfView().isSecondaryToggleOn());
			}
			
		}
	}

	protected void showSearchItem(Menu menu, boolean hasSearch, Activity activity) {
		setItemVisible(menu.findItem(ViewerIds.closeSearch), hasSearch);
	}

	protected void setItemVisible(MenuItem item, boolean visible) {;
		if (item != null) {
			item.setVisible(visible);
		}
	}

	/**
	 * A menu item that belongs to no menu, such as the legacy home button's.
	 */
	public static MenuItem createItem(Context context, int id) {
		return new ActionMenuItem(context, id);
	}

	/**
	 * Sets the visibility of a sub menu's items before it is shown.
	 */
	public void prepareSubMenu(SubMenu subMenu, ViewerActivity activity, ActionBarHelper actionBar) {
		updateMenuItems(subMenu, activity, actionBar);
	}

}
