/*
 * Runnable that syncs item views: the option item's selected state mirrors whether the side panel
 * is visible, while reflow and sidebar are deselected.
 */
package com.solvalio.viewer.actionbar.modern;

import com.solvalio.activities.viewer.ViewerActivity;
import com.solvalio.activities.viewer.ViewerIds;

class MenuRefreshTask implements Runnable {
	final ModernActionBar owner;
	
	MenuRefreshTask(ModernActionBar owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.setItemSelected(ViewerIds.optionItem, ((ViewerActivity)owner.activity).isSidePanelVisible());
		owner.setItemSelected(ViewerIds.reflowItem, false);
		owner.setItemSelected(ViewerIds.sidebarItem, false);
	}
}
