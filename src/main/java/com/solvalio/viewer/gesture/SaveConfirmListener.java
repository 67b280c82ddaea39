/*
 * Yes button of the dialog built by createSaveDialog. save writes in place, or opens the save
 * dialog when the document has no file.
 */
package com.solvalio.viewer.gesture;

import android.content.DialogInterface;

/**
 * Yes of the save question: saves the document.
 */
class SaveConfirmListener implements DialogInterface.OnClickListener {

	private final Viewer viewer;

	SaveConfirmListener(Viewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		viewer.save();
	}
}
