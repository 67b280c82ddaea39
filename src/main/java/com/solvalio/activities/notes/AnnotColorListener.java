/*
 * Receives a picked color, tints the activity's color button with it and stores the color on the
 * activity with full alpha.
 */
package com.solvalio.activities.notes;

import android.graphics.Color;
import android.graphics.PorterDuff;

class AnnotColorListener implements com.solvalio.notes.dialogs2.ColorPickerDialog.OnColorSelectedListener
{
	final AnnotToolPropertiesActivity activity;

	AnnotColorListener(AnnotToolPropertiesActivity annotToolPropertiesActivity)
	{
		activity = annotToolPropertiesActivity;
	}

	@Override
	public void onColorSelected(Integer color)
	{
		activity.getColorButton().getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
		// Color.rgb forces alpha to 255, so a pick of 0x80FF0000 is stored as 0xFFFF0000.
		Integer annotColor = Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
		activity.setColor(annotColor);
	}
}
