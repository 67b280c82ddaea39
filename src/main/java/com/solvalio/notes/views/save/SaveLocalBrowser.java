/*
 * Picks a local save target. Tapping a folder opens it. Tapping a file, or entering the name of a
 * file that already exists, hands that file and this browser to the activity's overwrite
 * confirmation, while a new name goes straight to openFile. Both paths cast the activity to
 * SaveFileBrowser, so it must be one.
 */
package com.solvalio.notes.views.save;

import java.io.File;

import com.solvalio.activities.notes.SaveFileBrowser;
import com.solvalio.activities.viewer.FileBrowserActivity;
import com.solvalio.views.filebrowser.LocalFileBrowser;
import com.solvalio.views.filebrowser.items.FileItem;
import com.solvalio.views.filebrowser.items.LocalFileItem;

/**
 * A version of the local file browser that is used to pick where a file is saved.
 */
public class SaveLocalBrowser extends LocalFileBrowser implements FileBrowserView {

	public SaveLocalBrowser( FileBrowserActivity activity, String currentDirectoryPath ) {
		super(activity, currentDirectoryPath);
	}

	@Override
	public void onItemClick( int position ) {
		FileItem item = items.get(position);
		if(item.isFolder()){
			openPath(item.getPath());
		}else{
			((SaveFileBrowser)activity).confirmOverwrite(item, this);
		}
	}

	@Override
	public void onFileChosen( FileItem item ) {
		openFile(((LocalFileItem)item).getFile());
	}

	@Override
	public void onNameEntered( String fileName ) {
		File selectedFile = new File(getCurrentDirectory(), fileName );
		if(selectedFile.exists()){
			((SaveFileBrowser)activity).confirmOverwrite(new LocalFileItem(selectedFile), this);
		}else{
			openFile( selectedFile );
		}
	}
}
