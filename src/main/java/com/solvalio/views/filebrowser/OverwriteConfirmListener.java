package com.solvalio.views.filebrowser;

import android.content.DialogInterface;

import java.io.File;

/**
 * Positive button of the overwrite dialog: the rename goes ahead onto the existing name.
 */
class OverwriteConfirmListener implements DialogInterface.OnClickListener {
	final FileBrowserOperations owner;
	private final File oldName;
	private final File newName;

	OverwriteConfirmListener(FileBrowserOperations operations, File oldName, File newName) {
		owner = operations;
		this.oldName = oldName;
		this.newName = newName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.renameEntry(oldName, newName);
	}
}
