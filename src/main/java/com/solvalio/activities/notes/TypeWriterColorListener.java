package com.solvalio.activities.notes;

import android.graphics.PorterDuff;

class TypeWriterColorListener implements de.devmil.common.ui.color.e
{
	final TypeWriterToolPropertiesActivity activity;

	TypeWriterColorListener(TypeWriterToolPropertiesActivity typeWriterToolPropertiesActivity)
	{
		activity = typeWriterToolPropertiesActivity;
	}

	@Override
	public void a(Integer color)
	{
		// This sets TypewriterStyle.color, then tints the font colour button to match.
		activity.setTextColor(color);
		activity.getColorButton2().getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
	}
}
