/*
 * Returns NavigationTab's outline view for any tag the host passes.
 */
package com.solvalio.views;

import android.view.View;
import android.widget.TabHost.TabContentFactory;

/**
 * Content of the tab that shows the document outline.
 */
class OutlineTabFactory implements TabContentFactory {
	final NavigationTab tab;

	OutlineTabFactory(NavigationTab tab) {
		this.tab = tab;
	}

	@Override
	public View createTabContent(String tag) {
		return tab.getOutlineView();
	}
}
