/*
 * Keeps menu items in one list sorted by order, with equal orders kept in insertion order. After
 * each add, remove or clear it tells an optional MenuItemAdapter to reload. ActionMenuItem calls
 * back into changed() when its title or visibility changes, so the adapter also follows item
 * edits. Sub menus are ActionSubMenu instances attached to their item, and findItem searches them
 * depth first.
 */
package com.solvalio.viewer.actionbar.legacy;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain list-backed menu for the legacy action bar and its popups. Items keep insertion order
 * unless given an order; a bound adapter is reloaded whenever the items change.
 */
public class ActionMenu implements Menu {

	private final Context context;
	/**
	 * May be null; then changed() does nothing, as for every ActionSubMenu.
	 */
	private final MenuItemAdapter adapter;
	private final List<MenuItem> items = new ArrayList<MenuItem>();

	public ActionMenu(Context context) {
		this(context, null);
	}

	public ActionMenu(Context context, MenuItemAdapter adapter) {
		this.context = context;
		this.adapter = adapter;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Returns the live list; editing it directly skips changed(), so a bound adapter is not
	 * reloaded.
	 */
	public List<MenuItem> getItems() {
		return items;
	}

	/**
	 * Adds with group 0 and order 0, so the item goes after every item of order 0 or less.
	 */
	public MenuItem addItem(int id, CharSequence title) {
		return add(0, id, 0, title);
	}

	/**
	 * Walks back from the end past items of greater order, so equal orders stay in insertion
	 * order. Example: with orders 0, 0, 2, a new order 1 stops at index 2, giving 0, 0, 1, 2.
	 */
	private MenuItem addInternal(ActionMenuItem item) {
		int at = items.size();
		while (at > 0 && items.get(at - 1).getOrder() > item.getOrder()) {
			at--;
		}
		items.add(at, item);
		changed();
		return item;
	}

	void changed() {
		if (adapter != null) {
			adapter.reloadVisibleItems();
		}
	}

	@Override
	public MenuItem add(CharSequence title) {
		return add(0, 0, 0, title);
	}

	@Override
	public MenuItem add(int titleRes) {
		return add(0, 0, 0, titleRes);
	}

	@Override
	public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
		return addInternal(new ActionMenuItem(this, groupId, itemId, order, title));
	}

	@Override
	public MenuItem add(int groupId, int itemId, int order, int titleRes) {
		return add(groupId, itemId, order, context.getString(titleRes));
	}

	@Override
	public SubMenu addSubMenu(CharSequence title) {
		return addSubMenu(0, 0, 0, title);
	}

	@Override
	public SubMenu addSubMenu(int titleRes) {
		return addSubMenu(0, 0, 0, titleRes);
	}

	@Override
	public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
		ActionMenuItem item = new ActionMenuItem(this, groupId, itemId, order, title);
		ActionSubMenu sub = new ActionSubMenu(context, item);
		// The sub menu is linked to its item before the item is added, so the adapter reload
		// already sees hasSubMenu() as true.
		item.setSubMenu(sub);
		addInternal(item);
		return sub;
	}

	@Override
	public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
		return addSubMenu(groupId, itemId, order, context.getString(titleRes));
	}

	@Override
	public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics,
			Intent intent, int flags, MenuItem[] outSpecificItems) {
		return 0;
	}

	@Override
	public void removeItem(int id) {
		// Runs backwards so removing an entry does not skip the one after it; every item with the
		// id goes, and changed() runs even when none matched.
		for (int i = items.size() - 1; i >= 0; i--) {
			if (items.get(i).getItemId() == id) {
				items.remove(i);
			}
		}
		changed();
	}

	@Override
	public void removeGroup(int groupId) {
		for (int i = items.size() - 1; i >= 0; i--) {
			if (items.get(i).getGroupId() == groupId) {
				items.remove(i);
			}
		}
		changed();
	}

	@Override
	public void clear() {
		items.clear();
		changed();
	}

	@Override
	public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
		for (MenuItem item : items) {
			if (item.getGroupId() == group) {
				item.setCheckable(checkable);
			}
		}
	}

	@Override
	public void setGroupVisible(int group, boolean visible) {
		// Each matching setVisible calls changed() itself, so the adapter reloads once per item of
		// the group.
		for (MenuItem item : items) {
			if (item.getGroupId() == group) {
				item.setVisible(visible);
			}
		}
	}

	@Override
	public void setGroupEnabled(int group, boolean enabled) {
		// setEnabled does not call changed(), so a bound adapter is not reloaded here.
		for (MenuItem item : items) {
			if (item.getGroupId() == group) {
				item.setEnabled(enabled);
			}
		}
	}

	@Override
	public boolean hasVisibleItems() {
		for (MenuItem item : items) {
			if (item.isVisible()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Finds the item, looking into sub menus too.
	 */
	@Override
	public MenuItem findItem(int id) {
		// An item's own id is checked before its sub menu, and the first match in list order wins;
		// null when nothing matches.
		for (MenuItem item : items) {
			if (item.getItemId() == id) {
				return item;
			}
			if (item.hasSubMenu()) {
				MenuItem found = item.getSubMenu().findItem(id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Override
	public int size() {
		return items.size();
	}

	@Override
	public MenuItem getItem(int index) {
		return items.get(index);
	}

	@Override
	public void close() {
	}

	@Override
	public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
		return false;
	}

	@Override
	public boolean isShortcutKey(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean performIdentifierAction(int id, int flags) {
		return false;
	}

	@Override
	public void setQwertyMode(boolean isQwerty) {
	}
}
