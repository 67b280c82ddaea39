package com.solvalio.viewer.actionbar.legacy;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solvalio.activities.viewer.ViewerLayoutIds;
import com.solvalio.viewer.util.ViewerUtils;

import java.util.List;

/**
 * An adapter for populating the contents of a custom overflow popup menu, used
 * in older versions of android.
 *
 */
final class MenuItemAdapter extends ArrayAdapter<MenuItem> {

	private Menu menu;

	/**
	 * Constructs the adapter.
	 *
	 * @param context the context used to create views
	 */
	public MenuItemAdapter(Context context) {
		super(context, ViewerLayoutIds.menuListItem);
	}

	/**
	 * Clears and repopulates the adapter with all items that are visible in the associated menu.
	 */
	public void reloadVisibleItems() {
		// Clearing first keeps repeated setMenu calls from duplicating rows. With no menu the
		// adapter stays empty.
		clear();

		// The menu must be an ActionMenu, since it is cast here.
		List<MenuItem> items = menu == null ? null : ((ActionMenu)menu).getItems();
		if(items != null)
		{
			for (MenuItem item : items) {
				if (item.isVisible())
					add(item);
			}
		}
	}

	/**
	 * Sets the menu associated with this adapter.
	 *
	 * @param menu the new menu
	 */
	public void setMenu(Menu menu) {
		this.menu = menu;
		reloadVisibleItems();
	}

	/**
	 * Reports the menu item id instead of the row position.
	 */
	@Override
	public long getItemId(int position) {
		return getItem(position).getItemId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		MenuItem item = getItem(position);

		view.setEnabled(item.isEnabled());
		// Visibility and enabled state are reapplied per row because the item can change after the
		// list was loaded.
		view.setVisibility(item.isVisible() ? View.VISIBLE : View.GONE);
		view.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
		view.setPadding(ViewerUtils.dpToPx(10, getContext()), 0, 0, 0);
		return view;
	}

}
