/*
 * Watches one numeric field and, after each edit, sends its parsed value to the activity as a
 * stroke width or as an opacity, depending on which of the activity's fields it is.
 */
package com.solvalio.activities.notes;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class AnnotTextWatcher implements TextWatcher 
{
	final AnnotToolPropertiesActivity activity;
	public AnnotTextWatcher(AnnotToolPropertiesActivity annotToolPropertiesActivity, EditText strokeField)
	{
		activity = annotToolPropertiesActivity;
		editText = strokeField;
	}

	private EditText editText;

	@Override
	public void afterTextChanged(Editable s)
	{
		if (editText == activity.getStrokeWidthField())
		{
			// Empty or non-numeric text throws NumberFormatException, which is swallowed, so the
			// previous setting stays.
			try
			{
				int newStrokeWidth = Integer.parseInt(editText.getText().toString());
				activity.setStrokeWidth(newStrokeWidth);
			}
			catch(NumberFormatException e)
			{
			}
		}
		else if (editText == activity.getOpacityField())
		{
			try
			{
				// The text is read as percent transparency: 25 gives (100 - 25) / 100 * 255 =
				// 191.25, truncated to 191.
				int opacity = (int)((100 - Integer.parseInt(editText.getText().toString()))/100f*255);
				activity.setOpacity(opacity);
			}
			catch(NumberFormatException e)
			{}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{}
}
