package com.solvalio.notes.actions;

import android.content.DialogInterface;

class SettingsDismissListener implements DialogInterface.OnDismissListener {

	final NotesFileController controller;

	SettingsDismissListener(NotesFileController notesfilecontroller)
    {
        controller = notesfilecontroller;
    }
	
	@Override
	public void onDismiss(DialogInterface dialog) {
    	controller.messageView = null;
	}

}
