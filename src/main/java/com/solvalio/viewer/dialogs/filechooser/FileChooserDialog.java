/*
 * Records the path of the tapped file and closes the dialog, so callers read it back through
 * getSelectedPath or getResult after dismissal. The constructor opens the default folder, or the
 * file system root when that is not a folder.
 */
package com.solvalio.viewer.dialogs.filechooser;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.solvalio.viewer.filechooser.FileBrowserDialog;
import com.solvalio.viewer.ui.filechooser.FileChooser;
import com.solvalio.viewer.util.ViewerUtils;

import java.io.File;
import java.util.List;

/**
 * Picks a file with one of the given extensions, starting in the default folder. Tapping a file
 * chooses it and closes the dialog; getSelectedPath is null when it was closed otherwise.
 */
public class FileChooserDialog extends FileBrowserDialog implements FileChooser {

	private String selectedPath;

	public FileChooserDialog(Context context, List<String> extensions) {
		super(context, extensions);
		setCanceledOnTouchOutside(true);
		File start = ViewerUtils.getDefaultFolder();
		setDirectory(start.isDirectory() ? start : new File("/"));
	}

	@Override
	protected View createView(Context context) {
		// This must assign listView, because the base constructor attaches the adapter to it right
		// after this returns, before this class's own fields are initialised.
		listView = new ListView(context);
		return listView;
	}

	@Override
	protected void onFileSelected(File file) {
		selectedPath = file.getPath();
		dismiss();
	}

	public String getSelectedPath() {
		return selectedPath;
	}

	@Override
	public String getResult() {
		return selectedPath;
	}
}
