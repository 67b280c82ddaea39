/*
 * When the font choice dialog closes, copies its selected item into the font name view and the
 * activity's font setting; a selection that StringUtils.isEmpty reports empty leaves both
 * untouched.
 */
package com.solvalio.activities.notes;

import android.content.DialogInterface;

import com.solvalio.android.pdf.util.StringUtils;
import com.solvalio.notes.dialogs2.SingleChoiceDialog;

class TypeWriterDismissListener implements DialogInterface.OnDismissListener
{
	final TypeWriterToolPropertiesActivity activity;

	TypeWriterDismissListener(TypeWriterToolPropertiesActivity typeWriterToolPropertiesActivity)
	{
		activity = typeWriterToolPropertiesActivity;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		String item = ((SingleChoiceDialog) dialog).getSelectedItem();
		if (!StringUtils.isEmpty(item))
		{
			activity.getFontNameView().setText(item);
			activity.setFontName(item);
		}
	}
}
