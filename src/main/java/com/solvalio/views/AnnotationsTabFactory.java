/*
 * Returns NavigationTab's bookmarks view for any tag the host passes.
 */
package com.solvalio.views;

import android.view.View;
import android.widget.TabHost.TabContentFactory;

/**
 * Content of the tab that shows the bookmarks.
 */
class AnnotationsTabFactory implements TabContentFactory {
	final NavigationTab tab;

	AnnotationsTabFactory(NavigationTab tab) {
		this.tab = tab;
	}

	@Override
	public View createTabContent(String tag) {
		return tab.getAnnotationsView();
	}
}
