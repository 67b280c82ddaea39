package com.solvalio.activities.notes;

import android.content.DialogInterface;

import com.solvalio.android.pdf.util.StringUtils;
import com.solvalio.notes.dialogs2.SingleChoiceDialog;
import com.solvalio.notes.defaults.InkStyle;

class LineFontDismissListener implements DialogInterface.OnDismissListener
{
	final LineToolPropertiesActivity activity;

	LineFontDismissListener(LineToolPropertiesActivity lineToolPropertiesActivity)
	{
		activity = lineToolPropertiesActivity;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		String item = ((SingleChoiceDialog) dialog).getSelectedItem();
		if (!StringUtils.isEmpty(item))
		{
			activity.touchedEditText.setText(item);
			
			// One dialog serves both line-ending fields; the touched field decides whether lineStart or
			// lineEnd is set. The stored value is the item's index in dropdownItems, or -1 if it is
			// absent.
			if (activity.touchedEditText == activity.getPrimaryEditText())
			{
				InkStyle.lineStart = activity.dropdownItems.indexOf(item);
			}
			else
			{
				InkStyle.lineEnd = activity.dropdownItems.indexOf(item);
			}
		}
	}
}
