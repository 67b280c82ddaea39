/*
 * Tab content factory that builds the options tab's view by delegating to the owning dialog,
 * ignoring the tab tag.
 */
package com.solvalio.dialogs;

import android.view.View;
import android.widget.TabHost;

class OptionsTabFactory implements TabHost.TabContentFactory {

	final SignatureAppearanceDialog owner;

	OptionsTabFactory(SignatureAppearanceDialog owner) {
		this.owner = owner;
	}

	@Override
	public View createTabContent(String tag) {
		return owner.createOptionsTable();
	}
}
