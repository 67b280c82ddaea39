/*
 * Holds the source and target of a pending rename and, when its button is clicked, passes both to
 * the owning FileBrowserOperations.renameEntry to replace the existing file.
 */
package com.solvalio.views.filebrowser;

import android.content.DialogInterface;

import java.io.File;

/**
 * Positive button of the overwrite dialog: the rename goes ahead onto the existing name.
 */
class OverwriteConfirmListener implements DialogInterface.OnClickListener {
	final FileBrowserOperations owner;
	private final File oldFile;
	private final File newFile;

	OverwriteConfirmListener(FileBrowserOperations operations, File oldFile, File newFile) {
		owner = operations;
		this.oldFile = oldFile;
		this.newFile = newFile;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.renameEntry(oldFile, newFile);
	}
}
