/*
 * Handles a click in the view mode list and switches the viewer to the mode at the clicked
 * position.
 */
package com.solvalio.notes;

import android.content.DialogInterface;

import com.solvalio.activities.viewer.ViewerActivity;
import com.solvalio.viewer.ViewMode;

/**
 * Applies the view mode picked in NotesView.showModes; picking the current one only closes the
 * dialog.
 */
class ViewModeChoiceListener implements DialogInterface.OnClickListener {

	private final NotesView view;

	ViewModeChoiceListener(NotesView view) {
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The clicked position is compared with the enum ordinal, so the list must offer the modes
		// in ViewMode.values() order.
		if (which != view.getController().getViewMode().ordinal()) {
			((ViewerActivity) view.getActivity()).setDisplayMode(ViewMode.values()[which]);
		}
	}
}
