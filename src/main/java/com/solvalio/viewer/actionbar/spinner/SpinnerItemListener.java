/*
 * Lets a spinner listener serve as a MenuListener: the default onMenuItemSelected hands the item
 * and position to onSpinnerItemSelected unchanged.
 */
package com.solvalio.viewer.actionbar.spinner;

import android.view.MenuItem;

import com.solvalio.viewer.actionbar.legacy.MenuListener;

/**
 * Told which entry of a legacy spinner was picked.
 */
public interface SpinnerItemListener extends MenuListener {

	public boolean onSpinnerItemSelected(MenuItem item, int index);

	@Override
	default boolean onMenuItemSelected(MenuItem item, int position) {
		return onSpinnerItemSelected(item, position);
	}
}
