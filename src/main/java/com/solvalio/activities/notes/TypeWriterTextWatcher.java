/*
 * Reads the font size field after each edit and passes its value to the activity's setFontSize.
 */
package com.solvalio.activities.notes;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.solvalio.android.pdf.util.StringUtils;

class TypeWriterTextWatcher implements TextWatcher 
{
	final TypeWriterToolPropertiesActivity activity;
	
	public TypeWriterTextWatcher(TypeWriterToolPropertiesActivity typeWriterToolPropertiesActivity, EditText textSizeField)
	{
		activity = typeWriterToolPropertiesActivity;
		editText = textSizeField;
	}
	
	private EditText editText;

	@Override
	public void afterTextChanged(Editable s)
	{
		String str = editText.getText().toString();
		// Empty text is skipped, so clearing the field leaves the font size unchanged.
		if (!StringUtils.isEmpty(str))
		{
			// Non-numeric text such as "1a" leaves val at 1, so the font size becomes 1.
			int val = 1;
			
			try
			{
				val = Integer.parseInt(str);
			}
			catch(NumberFormatException e)
			{
			}
			
			activity.setFontSize(val);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{}
}
