/*
 * Routes a click on the dialog it is attached to into NotesActivity.openMarketPage, without
 * dismissing or cancelling the dialog itself.
 */
package com.solvalio.activities.notes;

import android.content.DialogInterface;

class NotesResetListener implements DialogInterface.OnClickListener
{
	final NotesActivity activity;

	NotesResetListener(NotesActivity notesActivity)
	{
		activity = notesActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Any button press opens the market page.
		activity.openMarketPage();
	}
}
