/*
 * Dialog button handler that cancels the dialog, which also fires any cancel listener set on it.
 */
package com.solvalio.activities.notes;

import android.content.DialogInterface;

class SaveFileCancelListener implements DialogInterface.OnClickListener
{
	final SaveFileBrowser browser;

	SaveFileCancelListener(SaveFileBrowser saveFileBrowser)
	{
		browser = saveFileBrowser;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
