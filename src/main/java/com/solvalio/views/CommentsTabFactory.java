/*
 * Supplies NavigationTab's comments view as tab content and keeps the most recently built factory
 * in a static field.
 */
package com.solvalio.views;

import android.app.Activity;
import android.view.View;
import android.widget.TabHost.TabContentFactory;

/**
 * Content of the tab that lists the comments. The latest one is kept, so popups of comment views
 * find the viewer's activity through it.
 */
class CommentsTabFactory implements TabContentFactory {
	private static CommentsTabFactory instance;

	final NavigationTab tab;

	CommentsTabFactory(NavigationTab tab) {
		this.tab = tab;
		// Each new factory replaces the previous one; getInstance returns null until one has been
		// built.
		instance = this;
	}

	static CommentsTabFactory getInstance() {
		return instance;
	}

	Activity getActivity() {
		// The cast requires the tab's context to be an Activity.
		return (Activity) tab.getContext();
	}

	@Override
	public View createTabContent(String tag) {
		return tab.getCommentsView();
	}
}
