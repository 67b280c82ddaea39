package com.solvalio.notes.views.save;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.solvalio.activities.notes.SaveFileBrowser;
import com.solvalio.activities.viewer.FileBrowserActivity;
import com.solvalio.activities.viewer.ViewerActivity;
import com.solvalio.notes.views.save.items.NewDriveFileItem;
import com.solvalio.views.filebrowser.DriveBrowser;
import com.solvalio.views.filebrowser.items.DriveFileItem;
import com.solvalio.views.filebrowser.items.DriveItem;
import com.solvalio.views.filebrowser.items.FileItem;
import com.solvalio.viewer.util.ViewerUtils;

/**
 * A version of the Drive browser that is used to select a path to save the file to.
 */
public class SaveDriveBrowser extends DriveBrowser implements FileBrowserView {

	/**
	 * Reuses the Drive browser's navigation and adds the save flow: files and typed names go
	 * through an overwrite check before a result is returned.
	 */
	public SaveDriveBrowser(FileBrowserActivity activity, Drive service) {
		super(activity, service);
	}

	/**
	 * Returns a local file for the given Drive file to the activity.
	 * 
	 * @param file
	 */
	private void downloadDriveFile(File file) {
		// A null temp file is reported to the user, and nothing is returned to the activity.
		java.io.File localFile = ViewerActivity.createTempPdf("drive");
		
		if (localFile != null) {
			prepareDownload();
			
			// The existing Drive file is wrapped, so the returned item points the save at that
			// file.
			activity.returnResult(localFile.getPath(), buildDrivePath(file.getId(),
					file.getTitle()), new DriveFileItem(file));
		} else {
			ViewerUtils.showError(activity, "Error creating local file!");
		}
	}
	
	/**
	 * Creates a local file and returns it to the activity as a new file in the given folder.
	 * 
	 * @param parentId
	 * @param fileName
	 */
	private void saveToDriveFolder( String parentId, String fileName ) {
		java.io.File localFile = ViewerActivity.createTempPdf("drive");
		
		if (localFile != null) {
			prepareDownload();
			
			// The file has no Drive id yet, so the item carries the parent folder id and name
			// instead.
			activity.returnResult(localFile.getPath(), fileName, new NewDriveFileItem(parentId, fileName));
		} else {
			ViewerUtils.showError(activity, "Error creating local file!");
		}
	}

	@Override
	public void onItemClick( int position ) {
		// Folders navigate as in the base browser. Any other item asks SaveFileBrowser to confirm,
		// and it calls back onFileChosen on this view.
		FileItem item = (FileItem) getItem(position);
		if(item.isFolder()){
			super.onItemClick( position );
		}else{
			((SaveFileBrowser)activity).confirmOverwrite(item, this);
		}
	}
	
	@Override
	public void onFileChosen( FileItem item ) {
		// Assumes the confirmed item is a DriveItem; any other type throws ClassCastException.
		downloadDriveFile(((DriveItem) item).getFile());
	}

	@Override
	public void onNameEntered( String fileName ) {
		//check to see if the file already exists
		DriveItem item = null;
		// Case-insensitive name match against the listed items; the first match wins and non-Drive
		// entries are skipped.
		for(int index=0; index<items.size(); index++){
			FileItem i = items.get(index);
			if(i instanceof DriveItem && i.getName().toLowerCase().equals(fileName.toLowerCase())){
				item = (DriveItem) i;
				break;
			}
		}
		
		if(item == null){
			// The last entry of folderIds is used as the target folder, so it must not be empty.
			saveToDriveFolder( folderIds.get(folderIds.size()-1), fileName );
		}else{
			((SaveFileBrowser)activity).confirmOverwrite(item, this);	
		}
	}
}
