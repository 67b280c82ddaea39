/*
 * When the reason picker closes, copies its selected item into the ReasonDialog's reason field; an
 * empty selection leaves the previously shown reason unchanged.
 */
package com.solvalio.dialogs;

import android.content.DialogInterface;

import com.solvalio.notes.dialogs2.SingleChoiceDialog;
import com.solvalio.viewer.util.ViewerUtils;

class ReasonPickerDismissHandler implements DialogInterface.OnDismissListener
{
	final ReasonDialog owner;

	ReasonPickerDismissHandler(ReasonDialog reasonDialog, SingleChoiceDialog scd)
	{
		this.owner = reasonDialog;
		this.picker = scd;
	}

	private final SingleChoiceDialog picker;

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		if (!ViewerUtils.isEmpty(picker.getSelectedItem()))
		{
			owner.reasonField.setText(picker.getSelectedItem());
		}
	}
}
