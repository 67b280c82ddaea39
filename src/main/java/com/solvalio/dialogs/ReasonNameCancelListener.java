/*
 * Handles Cancel in the name prompt by doing nothing: the prompt closes, and the ReasonDialog
 * stays open with nothing saved.
 */
package com.solvalio.dialogs;

import android.content.DialogInterface;

class ReasonNameCancelListener implements DialogInterface.OnClickListener
{
	final ReasonDialog owner;

	ReasonNameCancelListener(ReasonDialog reasonDialog)
	{
		this.owner = reasonDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{

	}
}
