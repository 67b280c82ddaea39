package com.solvalio.notes.views.save;

import com.solvalio.views.filebrowser.items.FileItem;

/**
 * This interface represents a common behavior between
 * the file browser views used to pick where a file is saved.
 */
public interface FileBrowserView {

	/**
	 * Called when the user selects a file name.
	 * 
	 * @param fileName
	 */
	public void onNameEntered( String fileName );
	
	/**
	 * Called to confirm that a user wants to overwrite an existing file
	 * with the given file path.
	 * 
	 * @param item
	 */
	public void onFileChosen( FileItem item );
}
