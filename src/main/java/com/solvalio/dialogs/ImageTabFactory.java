/*
 * Tab content factory that builds the image tab's view by delegating to the owning dialog,
 * ignoring the tab tag.
 */
package com.solvalio.dialogs;

import android.view.View;
import android.widget.TabHost;

class ImageTabFactory implements TabHost.TabContentFactory {

	final SignatureAppearanceDialog owner;

	ImageTabFactory(SignatureAppearanceDialog owner) {
		this.owner = owner;
	}

	@Override
	public View createTabContent(String tag) {
		return owner.createImageTab();
	}
}
