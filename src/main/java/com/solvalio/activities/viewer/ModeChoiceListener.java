/*
 * Handles a pick in the view mode dialog. Picking the current mode only closes the dialog. Any
 * other index hides an open side panel and switches to the ViewMode at that ordinal, which
 * rebuilds the viewer.
 */
package com.solvalio.activities.viewer;

import android.content.DialogInterface;

import com.solvalio.viewer.ViewMode;

class ModeChoiceListener implements DialogInterface.OnClickListener {
	private final int selected;
	final ViewerActivity activity;

	ModeChoiceListener(ViewerActivity activity, int selected) {
		this.activity = activity;
		this.selected = selected;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which != selected) {					
			if (activity.isSidePanelVisible()) {
				activity.toggleSidePanelVisibility();
			}
			
			activity.setDisplayMode(ViewMode.values()[which]);
		}

		dialog.dismiss();				
	}
}
