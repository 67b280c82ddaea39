/*
 * One callback; implementations return whether the picked item was handled.
 */
package com.solvalio.viewer.actionbar.legacy;

import android.view.MenuItem;

/**
 * Told which item of an overflow popup was picked.
 */
public interface MenuListener {

	public boolean onMenuItemSelected(MenuItem item, int position);
}
