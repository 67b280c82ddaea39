/*
 * Selects the remembered tab; a stored index outside 0 to 3, such as -1 or 4, selects tab 0.
 */
package com.solvalio.views;

import com.solvalio.settings.ViewerSettings;

/**
 * Opens the tab used last, or the first one.
 */
class NavigationTabInit implements Runnable {
	final NavigationTab tab;

	NavigationTabInit(NavigationTab tab) {
		this.tab = tab;
	}

	@Override
	public void run() {
		tab.selectTab(ViewerSettings.navPanelLastTab >= 0 && ViewerSettings.navPanelLastTab < 4 ? ViewerSettings.navPanelLastTab : 0);
	}
}
