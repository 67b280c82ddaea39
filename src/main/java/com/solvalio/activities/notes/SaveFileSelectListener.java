package com.solvalio.activities.notes;

import android.content.DialogInterface;

import com.solvalio.notes.views.browser.FileSelectionHandler;
import com.solvalio.views.filebrowser.model.FileItem;

/**
 * Dialog button handler. It passes the file fixed at construction to the selection handler,
 * whichever button was pressed.
 */
class SaveFileSelectListener implements DialogInterface.OnClickListener
{
	private final FileItem fileItem;
	private final FileSelectionHandler v;
	final SaveFileBrowser browser;

	SaveFileSelectListener(SaveFileBrowser saveFileBrowser, FileSelectionHandler vv, FileItem file)
	{
		browser = saveFileBrowser;
		v = vv;
		fileItem = file;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		v.onFileSelected(fileItem);
	}
}
