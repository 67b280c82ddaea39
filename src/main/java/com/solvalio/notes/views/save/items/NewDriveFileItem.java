/*
 * Describes a Drive save target not yet created: the base item gets an empty string and the name,
 * and parentId keeps the folder.
 */
package com.solvalio.notes.views.save.items;

import com.solvalio.views.filebrowser.items.DriveFileItem;

public class NewDriveFileItem extends DriveFileItem {
	private String parentId = "";
	
	public NewDriveFileItem( String parentId, String name ) {
		super( "", name );
		
		this.parentId = parentId;
	}

	public String getParentId() {
		return parentId;
	}
}
