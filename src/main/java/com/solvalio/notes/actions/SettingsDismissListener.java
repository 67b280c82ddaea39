/*
 * Set on the save dialog by NotesFileController.createSaveDialog. On dismiss it clears
 * messageView, so reloadDocument stops writing to the closed dialog's view.
 */
package com.solvalio.notes.actions;

import android.content.DialogInterface;

class SettingsDismissListener implements DialogInterface.OnDismissListener {

	final NotesFileController controller;

	SettingsDismissListener(NotesFileController controller)
    {
        this.controller = controller;
    }
	
	@Override
	public void onDismiss(DialogInterface dialog) {
    	controller.messageView = null;
	}

}
