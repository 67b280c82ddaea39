/*
 * Text view styled as a spinner: it shows the selected item's text, and a click opens an overflow
 * popup listing all items, whose choice goes to the menu listener rather than changing the
 * selection here.
 */
package com.solvalio.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.solvalio.activities.viewer.AttrIds;
import com.solvalio.activities.viewer.ViewerDrawables;
import com.solvalio.viewer.actionbar.legacy.ActionMenu;
import com.solvalio.viewer.actionbar.legacy.MenuListener;
import com.solvalio.viewer.actionbar.legacy.OverflowPopup;

import java.util.ArrayList;
import java.util.List;

public class LegacySpinner extends TextView implements View.OnClickListener {

	private List<CharSequence> items;
	/**
	 * Stays -1 until an item is selected; setting an empty list or passing selectFirst false
	 * leaves both it and the text unchanged.
	 */
	private int selectedIndex = -1;
	private MenuListener menuListener;

	public LegacySpinner(Context context, AttributeSet attrs) {
		super(context, attrs, AttrIds.legacySpinnerStyle);
		setBackgroundResource(ViewerDrawables.spinner_background);
		setClickable(true);
		setOnClickListener(this);
	}

	public LegacySpinner(Context context, AttributeSet attrs, int defStyle, MenuListener menuListener) {
		super(context, attrs, defStyle);
		this.menuListener = menuListener;
		setBackgroundResource(ViewerDrawables.spinner_background);
		setClickable(true);
		setOnClickListener(this);
	}
	
	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	/**
	 * items must be set and the index within it, since the text is read from the list.
	 */
	public void setSelectedIndex(int index) {
		setText(items.get(index));
		selectedIndex = index;
	}
	
	public void setMenuListener(MenuListener menuListener) {
		this.menuListener = menuListener;
	}
	
	public void setItems(List<CharSequence> items) {
		setItemsAndSelect(items, true);
	}
	
	public void setItemsAndSelect(List<CharSequence> items, boolean selectFirst) {
		this.items = items;
		if (this.items.size() > 0 && selectFirst)
			setSelectedIndex(0);
	}
	
	public void setItemsFromArray(String[] items) {
		setItemsFromArrayAndSelect(items, true);
	}
	/**
	 * Copies the array into a new list, so later changes to the array do not reach the spinner.
	 */
	public void setItemsFromArrayAndSelect(String[] items, boolean selectFirst) {
		ArrayList<CharSequence> lst = new ArrayList<CharSequence>();
		for(String item: items) {
			lst.add(item);
		}
		setItemsAndSelect(lst, selectFirst);
	}

	@Override
	public void onClick(View v) {
		ActionMenu menu = new ActionMenu(getContext());
		// Each item gets its list position as id; items must be set before the first click.
		for (int i=0;i<items.size();i++)
			menu.addItem(i, items.get(i));

		OverflowPopup popup = new OverflowPopup(getContext(), v);
		popup.setActionListener(menuListener);
		popup.setMenu(menu);
		popup.showAtOrigin();
	}

}
