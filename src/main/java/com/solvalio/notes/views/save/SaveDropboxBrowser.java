package com.solvalio.notes.views.save;

import java.io.File;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.solvalio.activities.notes.AppDefaults;
import com.solvalio.activities.notes.SaveFileBrowser;
import com.solvalio.activities.viewer.FileBrowserActivity;
import com.solvalio.activities.viewer.ViewerActivity;
import com.solvalio.settings.ViewerSettings;
import com.solvalio.views.filebrowser.DropboxBrowser;
import com.solvalio.views.filebrowser.items.DropboxFileItem;
import com.solvalio.views.filebrowser.items.DropboxItem;
import com.solvalio.views.filebrowser.items.FileItem;
import com.solvalio.viewer.util.ViewerUtils;

/**
 * A version of DropboxBrowser that is used to browse destination folders for a save.
 */
public class SaveDropboxBrowser extends DropboxBrowser implements FileBrowserView {

	public SaveDropboxBrowser(FileBrowserActivity activity,
			DropboxAPI<AndroidAuthSession> api) {
		super(activity, api);
	}

	/**
	 * Returns a temp file for an existing entry, remembering currentDir.path in
	 * ViewerSettings.lastDropboxDir first.
	 */
	private void downloadDropboxFile( FileItem file ) {
		File localFile = ViewerActivity.createTempPdf("dropbox");

		if (localFile != null) {
			ViewerSettings.lastDropboxDir = currentDir.path;
			// The existing entry is wrapped, so the save goes to that file.
			activity.returnResult(localFile.getPath(), buildDropboxPath(file.getPath()),
					new DropboxFileItem(((DropboxItem) file).getEntry()));
		} else {
			ViewerUtils.showError(activity, "Error creating local file!");
		}		
	}
	
	/**
	 * Same as downloadDropboxFile, but for a path that has no entry yet.
	 */
	private void downloadDropboxPath( String path ) {
		File localFile = ViewerActivity.createTempPdf("dropbox");
		
		if( localFile != null ) {
			ViewerSettings.lastDropboxDir = currentDir.path;
			activity.returnResult(localFile.getPath(), buildDropboxPath(path),
					new DropboxFileItem(path));
		} else {
			ViewerUtils.showError(activity, "Error creating local file!");
		}
	}
	
	@Override
	protected int getRowLayoutRes() {
		return AppDefaults.ROW_LAYOUT;
	}
	
	@Override
	public void onItemClick(int position) {
		// Folders open in place; files need overwrite confirmation first.
		FileItem item = items.get(position);
		if(item.isFolder()){
			openFolder(item.getPath());
		}else{
			((SaveFileBrowser)activity).confirmOverwrite(item, this);
		}
	}
	
	@Override
	public void onFileChosen( FileItem item ) {
		downloadDropboxFile(item);
	}
	
	@Override
	public void onNameEntered( String fileName ) {
		//find an existing file
		DropboxItem item = null;
		for(int index=0; index<items.size(); index++){
			// Every item is cast to DropboxItem, so the list must hold only that type. Entries
			// that are folders are never matched.
			DropboxItem candidate = (DropboxItem) items.get(index);
			if(!candidate.getEntry().isDir && candidate.getName().toLowerCase().equals(fileName.toLowerCase())){
				item = candidate;
				break;
			}
		}
		
		if(item == null){
			// The path is joined with "/": for example, currentDir.path "/Docs" and "a.pdf" give
			// "/Docs/a.pdf".
			downloadDropboxPath( currentDir.path + "/" + fileName );
		}else{
			((SaveFileBrowser)activity).confirmOverwrite(item, this);
		}
	}
}
