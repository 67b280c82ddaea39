/*
 * Passes the directory chosen in a file chooser dialog to the viewer when the dialog is dismissed,
 * and ignores an empty selection.
 */
package com.solvalio.viewer.gesture;

import android.content.DialogInterface;

import com.solvalio.viewer.dialogs.filechooser.FileChooserDialog;
import com.solvalio.viewer.util.ViewerUtils;

/**
 * Dialog dismiss listener that hands the chosen path to the viewer.
 *
 */
class SaveDismissListener implements DialogInterface.OnDismissListener
{
	final Viewer viewer;
	private final FileChooserDialog chooser;
	
	SaveDismissListener(Viewer viewer, FileChooserDialog chooser){
		this.viewer = viewer;
		this.chooser = chooser;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		// The path is read at dismiss time, so it reflects the chooser's final selection.
		String selectedDir = this.chooser.getSelectedPath();
		if(!ViewerUtils.isEmpty(selectedDir))
			this.viewer.onPathChosen(selectedDir);
	}
}
