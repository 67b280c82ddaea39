/*
 * Declares one no-argument callback, separate from MenuListener's item-picked call.
 */
package com.solvalio.viewer.actionbar.legacy;

/**
 * Told when an overflow popup closes without an item being picked.
 */
public interface DismissListener {

	public void onPopupDismissed();
}
