/*
 * Runnable that NotesActionBarHoneycomb posts to the PDF view after configuring its menu. When it
 * runs, it marks the nav-panel item selected according to ViewerSettings.navPanelLocked and clears
 * the selected state of every other listed item.
 */
package com.solvalio.notes.actionbar;

import com.solvalio.activities.notes.NotesMenuIds;
import com.solvalio.settings.ViewerSettings;

class ActionBarUpdater implements Runnable{

	final NotesActionBarHoneycomb actionBar;
	
	ActionBarUpdater(NotesActionBarHoneycomb instance){
		actionBar = instance;
	}
	
	@Override
	public void run() {
		// The lock setting is read when the runnable runs, not when it is posted.
		actionBar.setItemSelected(NotesMenuIds.navPanel, ViewerSettings.navPanelLocked);
		
		actionBar.setItemSelected(NotesMenuIds.home, false);
		actionBar.setItemSelected(NotesMenuIds.outline, false);
		actionBar.setItemSelected(NotesMenuIds.annotate, false);
		
		actionBar.setItemSelected(NotesMenuIds.shape, false);
		actionBar.setItemSelected(NotesMenuIds.stamp,false);
		actionBar.setItemSelected(NotesMenuIds.widget, false);
		actionBar.setItemSelected(NotesMenuIds.text, false);
		actionBar.setItemSelected(NotesMenuIds.sign, false);	
		actionBar.setItemSelected(NotesMenuIds.toggle, false);	
	}

}
