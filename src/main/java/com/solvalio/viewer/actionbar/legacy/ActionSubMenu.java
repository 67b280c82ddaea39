/*
 * Presents an item's sub menu. Header title and icon calls are applied to the owning item, so they
 * change what the parent menu shows. The sub menu is built without an adapter, so edits inside it
 * reload nothing.
 */
package com.solvalio.viewer.actionbar.legacy;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/**
 * The sub menu of an ActionMenu item.
 */
class ActionSubMenu extends ActionMenu implements SubMenu {

	private final MenuItem item;

	ActionSubMenu(Context context, MenuItem item) {
		super(context);
		this.item = item;
	}

	@Override
	public SubMenu setHeaderTitle(int titleRes) {
		// Goes through the item's setTitle, which calls the parent menu's changed() and so reloads
		// its adapter.
		item.setTitle(titleRes);
		return this;
	}

	@Override
	public SubMenu setHeaderTitle(CharSequence title) {
		item.setTitle(title);
		return this;
	}

	@Override
	public SubMenu setHeaderIcon(int iconRes) {
		// Icon changes do not notify the parent menu.
		item.setIcon(iconRes);
		return this;
	}

	@Override
	public SubMenu setHeaderIcon(Drawable icon) {
		item.setIcon(icon);
		return this;
	}

	@Override
	public SubMenu setHeaderView(View view) {
		return this;
	}

	@Override
	public void clearHeader() {
	}

	@Override
	public SubMenu setIcon(int iconRes) {
		item.setIcon(iconRes);
		return this;
	}

	@Override
	public SubMenu setIcon(Drawable icon) {
		item.setIcon(icon);
		return this;
	}

	@Override
	public MenuItem getItem() {
		return item;
	}
}
