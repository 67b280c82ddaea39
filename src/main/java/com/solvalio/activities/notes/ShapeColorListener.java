/*
 * Applies a picked fill color to a shape tool: null switches filling off and shows the no-fill
 * button image, while a real color turns filling on, is stored and tints the color button.
 */
package com.solvalio.activities.notes;

import android.graphics.Color;
import android.graphics.PorterDuff;

class ShapeColorListener implements com.solvalio.notes.dialogs2.ColorPickerDialog.OnColorSelectedListener 
{
	final ShapeAnnotToolPropertiesActivity activity;

	ShapeColorListener(ShapeAnnotToolPropertiesActivity shapeAnnotToolPropertiesActivity)
	{
		activity = shapeAnnotToolPropertiesActivity;
	}

	@Override
	public void onColorSelected(Integer color)
	{
		if (color == null)
		{
			activity.setFilled(false);
			activity.getFillColorButton().setBackgroundResource(DrawableRes.noFillButton);
		}
		else
		{
			// Alpha comes from getColor(), not from the pick: with alpha 128 there and a pick of
			// 0xFF00FF00, the stored fill is 0x8000FF00.
			int alpha = Color.alpha(activity.getColor());
			int annotColor = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
			activity.setFilled(true);
			activity.setFillColor(annotColor);
			// The resource is set before tinting because setBackgroundResource replaces the
			// drawable that the filter is applied to.
			activity.getFillColorButton().setBackgroundResource(DrawableRes.colorButton);
			activity.getFillColorButton().getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
		}
	}
}
