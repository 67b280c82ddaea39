/*
 * A text field row for dates handled through JavaScript formats, exposing the field to the
 * DateTimeField interface. A picker elsewhere can read the field's JS format and stored value,
 * then call setDateTime to put both the formatted text and the chosen Calendar into the row. The
 * text reaches the field only when the inherited commit runs.
 */
package com.solvalio.dialogs.formfilldialog;

import android.content.Context;
import android.util.AttributeSet;

import com.solvalio.activities.notes.FormFillActivity;
import com.solvalio.android.pdf.xfa.FieldPath;
import com.solvalio.android.pdf.form.fields.TextField;
import com.solvalio.notes.javascript.DateTimeField;

import java.util.Calendar;

public class JSDateFieldRow extends TextFieldRow implements DateTimeField
{
	/**
	 * Null until setDateTime is first called; nothing here reads it from the field.
	 */
	private Calendar	calendar;

	public JSDateFieldRow( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}


	@Override
	public void bind( FieldPath field, FormFillActivity formFillActivity )
	{
		super.bind( field, formFillActivity );
		// Adds a touch listener only; the inherited bind leaves touch handling unset on the edit
		// box.
		editText.setOnTouchListener( formFillActivity );
	}


	public Calendar getCalendar()
	{
		return calendar;
	}


	/* (non-Javadoc)
	 * @see com.solvalio.notes.javascript.DateTimeField#getJSFormat()
	 */
	public JSFormatType getJSFormat()
	{
		return (( TextField ) field).getJSFormat();
	}


	/* (non-Javadoc)
	 * @see com.solvalio.notes.javascript.DateTimeField#getValue()
	 */
	public String getValue()
	{
		// Returns the field's stored value, not the text currently in the edit box.
		return (( TextField ) field).getValue();
	}


	/* (non-Javadoc)
	 * @see com.solvalio.notes.javascript.DateTimeField#setDateTime(java.lang.String, java.util.Calendar)
	 */
	public void setDateTime( String strValue, Calendar cal )
	{
		this.calendar = cal;
		editText.setText( strValue );
	}
}
