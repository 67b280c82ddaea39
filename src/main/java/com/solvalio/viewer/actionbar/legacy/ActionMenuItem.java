/*
 * Holds the state of one menu item for ActionMenu and the legacy action bar. Title and visibility
 * changes call the owning menu's changed(), so its adapter reloads; the other setters only store
 * the value. The icon can be given as a drawable or a resource id and is loaded lazily. Only
 * ActionMenu.addSubMenu attaches a sub menu.
 */
package com.solvalio.viewer.actionbar.legacy;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/**
 * An item of an ActionMenu: id, title, icon and the checked / visible / enabled flags.
 */
public class ActionMenuItem implements MenuItem {

	private final Context context;
	/**
	 * Null for a stand-alone item; changed() then does nothing.
	 */
	private final ActionMenu menu;
	private final int groupId;
	private final int itemId;
	/**
	 * Fixed at creation; ActionMenu uses it to place the item only when adding it.
	 */
	private final int order;
	private CharSequence title;
	private CharSequence titleCondensed;
	private Drawable icon;
	/**
	 * Zero means no icon resource; each setIcon overload clears the other form.
	 */
	private int iconRes;
	private Intent intent;
	private char numericShortcut;
	private char alphabeticShortcut;
	private boolean checkable;
	private boolean checked;
	private boolean visible = true;
	private boolean enabled = true;
	private SubMenu subMenu;
	private OnMenuItemClickListener clickListener;
	private View actionView;

	ActionMenuItem(ActionMenu menu, int groupId, int itemId, int order, CharSequence title) {
		// Takes the context from the menu, so resources resolve the same way as the menu's.
		this(menu.getContext(), menu, groupId, itemId, order, title);
	}

	/**
	 * A stand-alone item (not in a menu), such as the home button's.
	 */
	public ActionMenuItem(Context context, int itemId) {
		this(context, null, 0, itemId, 0, null);
	}

	private ActionMenuItem(Context context, ActionMenu menu, int groupId, int itemId, int order, CharSequence title) {
		this.context = context;
		this.menu = menu;
		this.groupId = groupId;
		this.itemId = itemId;
		this.order = order;
		this.title = title;
	}

	/**
	 * Items in an ActionSubMenu report to it, and it has no adapter, so their edits reload
	 * nothing.
	 */
	private void changed() {
		if (menu != null) {
			menu.changed();
		}
	}

	/**
	 * Called by ActionMenu.addSubMenu before the item is added to the list.
	 */
	void setSubMenu(SubMenu subMenu) {
		this.subMenu = subMenu;
	}

	@Override
	public int getItemId() {
		return itemId;
	}

	@Override
	public int getGroupId() {
		return groupId;
	}

	@Override
	public int getOrder() {
		return order;
	}

	@Override
	public MenuItem setTitle(CharSequence title) {
		this.title = title;
		changed();
		return this;
	}

	@Override
	public MenuItem setTitle(int title) {
		// Resolves the string now, then goes through setTitle(CharSequence), so the menu is
		// notified too.
		return setTitle(context.getString(title));
	}

	@Override
	public CharSequence getTitle() {
		return title;
	}

	@Override
	public MenuItem setTitleCondensed(CharSequence title) {
		titleCondensed = title;
		return this;
	}

	@Override
	public CharSequence getTitleCondensed() {
		return titleCondensed != null ? titleCondensed : title;
	}

	@Override
	public MenuItem setIcon(Drawable icon) {
		this.icon = icon;
		iconRes = 0;
		return this;
	}

	@Override
	public MenuItem setIcon(int iconRes) {
		this.iconRes = iconRes;
		icon = null;
		return this;
	}

	@SuppressWarnings("deprecation")
	@Override
	public Drawable getIcon() {
		// Loads the resource drawable on first use and keeps it; setIcon(int) clears it, so a new
		// id is loaded next time.
		if (icon == null && iconRes != 0) {
			icon = context.getResources().getDrawable(iconRes);
		}
		return icon;
	}

	@Override
	public MenuItem setIntent(Intent intent) {
		this.intent = intent;
		return this;
	}

	@Override
	public Intent getIntent() {
		return intent;
	}

	@Override
	public MenuItem setShortcut(char numericChar, char alphaChar) {
		numericShortcut = numericChar;
		alphabeticShortcut = alphaChar;
		return this;
	}

	@Override
	public MenuItem setNumericShortcut(char numericChar) {
		numericShortcut = numericChar;
		return this;
	}

	@Override
	public char getNumericShortcut() {
		return numericShortcut;
	}

	@Override
	public MenuItem setAlphabeticShortcut(char alphaChar) {
		alphabeticShortcut = alphaChar;
		return this;
	}

	@Override
	public char getAlphabeticShortcut() {
		return alphabeticShortcut;
	}

	@Override
	public MenuItem setCheckable(boolean checkable) {
		this.checkable = checkable;
		return this;
	}

	@Override
	public boolean isCheckable() {
		return checkable;
	}

	@Override
	public MenuItem setChecked(boolean checked) {
		// Neither checkable nor any group exclusivity is checked here, so sibling items keep their
		// state.
		this.checked = checked;
		return this;
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public MenuItem setVisible(boolean visible) {
		this.visible = visible;
		changed();
		return this;
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	@Override
	public MenuItem setEnabled(boolean enabled) {
		// Does not call changed(), unlike setVisible, so a bound adapter is not reloaded.
		this.enabled = enabled;
		return this;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public boolean hasSubMenu() {
		return subMenu != null;
	}

	@Override
	public SubMenu getSubMenu() {
		return subMenu;
	}

	@Override
	public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		clickListener = listener;
		return this;
	}

	@Override
	public ContextMenu.ContextMenuInfo getMenuInfo() {
		return null;
	}

	/**
	 * Keeps no flags; ActionMenuInflater decides which items become buttons, using the menu
	 * resource.
	 */
	@Override
	public void setShowAsAction(int actionEnum) {
	}

	@Override
	public MenuItem setShowAsActionFlags(int actionEnum) {
		return this;
	}

	@Override
	public MenuItem setActionView(View view) {
		actionView = view;
		return this;
	}

	@Override
	public MenuItem setActionView(int resId) {
		return this;
	}

	@Override
	public View getActionView() {
		return actionView;
	}

	@Override
	public MenuItem setActionProvider(ActionProvider actionProvider) {
		return this;
	}

	@Override
	public ActionProvider getActionProvider() {
		return null;
	}

	@Override
	public boolean expandActionView() {
		return false;
	}

	@Override
	public boolean collapseActionView() {
		return false;
	}

	@Override
	public boolean isActionViewExpanded() {
		return false;
	}

	@Override
	public MenuItem setOnActionExpandListener(OnActionExpandListener listener) {
		return this;
	}
}
