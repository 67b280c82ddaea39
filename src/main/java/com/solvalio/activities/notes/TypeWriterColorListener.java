/*
 * Stores a picked color as the typewriter text color and tints the font color button with it;
 * unlike AnnotColorListener, the alpha is kept as picked.
 */
package com.solvalio.activities.notes;

import android.graphics.PorterDuff;

class TypeWriterColorListener implements com.solvalio.notes.dialogs2.ColorPickerDialog.OnColorSelectedListener
{
	final TypeWriterToolPropertiesActivity activity;

	TypeWriterColorListener(TypeWriterToolPropertiesActivity typeWriterToolPropertiesActivity)
	{
		activity = typeWriterToolPropertiesActivity;
	}

	@Override
	public void onColorSelected(Integer color)
	{
		activity.setTextColor(color);
		activity.getFontColorButton().getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
	}
}
