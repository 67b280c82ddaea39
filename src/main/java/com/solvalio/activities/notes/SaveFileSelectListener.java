/*
 * Dialog button handler built with one file item; any button press passes that item to the
 * FileBrowserView's onFileChosen, and the browser reference is kept but not used here.
 */
package com.solvalio.activities.notes;

import android.content.DialogInterface;

import com.solvalio.notes.views.save.FileBrowserView;
import com.solvalio.views.filebrowser.items.FileItem;

class SaveFileSelectListener implements DialogInterface.OnClickListener
{
	private final FileItem fileItem;
	private final FileBrowserView fileBrowserView;
	final SaveFileBrowser browser;

	SaveFileSelectListener(SaveFileBrowser saveFileBrowser, FileBrowserView browserView, FileItem file)
	{
		browser = saveFileBrowser;
		fileBrowserView = browserView;
		fileItem = file;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		fileBrowserView.onFileChosen(fileItem);
	}
}
