package com.solvalio.dialogs;

import android.view.View;
import android.widget.TabHost;

/**
 * Builds the custom tab the first time that tab is selected.
 */
class CustomTabFactory implements TabHost.TabContentFactory {
	final SignatureDialog2 owner;

	CustomTabFactory(SignatureDialog2 owner) {
		this.owner = owner;
	}

	@Override
	public View createTabContent(String tag) {
		return owner.createCustomTab();
	}
}
