/*
 * A file chooser dialog published under another package, with the same constructor and behaviour
 * as FileChooserDialog.
 */
package com.solvalio.viewer.files.chooser;

import android.content.Context;

import com.solvalio.viewer.dialogs.filechooser.FileChooserDialog;

import java.util.List;

/**
 * A file chooser for files of the given types.
 */
public class FileTypeChooser extends FileChooserDialog {

	public FileTypeChooser(Context context, List<String> extensions) {
		super(context, extensions);
	}
}
