/*
 * Returns NavigationTab's thumbnail pane for any tag the host passes.
 */
package com.solvalio.views;

import android.view.View;
import android.widget.TabHost.TabContentFactory;

/**
 * Content of the tab that shows the page thumbnails.
 */
class ThumbnailTabFactory implements TabContentFactory {
	final NavigationTab tab;

	ThumbnailTabFactory(NavigationTab tab) {
		this.tab = tab;
	}

	@Override
	public View createTabContent(String tag) {
		return tab.getThumbnailPane();
	}
}
