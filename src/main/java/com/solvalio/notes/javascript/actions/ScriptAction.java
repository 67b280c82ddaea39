/*
 * run opens a date picker set to today, with this object as its listener. onDateSet passes the
 * chosen date to the ScriptHandler. An error from the handler is shown on screen.
 */
package com.solvalio.notes.javascript.actions;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.solvalio.android.pdf.PdfException;
import com.solvalio.android.pdf.annotations.fields.ScriptHandler;
import com.solvalio.viewer.util.ViewerUtils;

import java.util.Calendar;

/**
 * Runs a date field's format script. With no engine, the date the script would format is picked
 * by the user and written through the field's script handler.
 */
public class ScriptAction implements DatePickerDialog.OnDateSetListener {

	private final ScriptHandler handler;
	private final Context context;

	public ScriptAction(ScriptHandler handler, Context context) {
		this.handler = handler;
		this.context = context;
	}

	/**
	 * The triggering event is not needed and may be null.
	 */
	public void run(Object event) {
		Calendar now = Calendar.getInstance();
		// Calendar's zero-based month goes to the picker unchanged, and onDateSet passes the
		// picker's zero-based month on as it is.
		new DatePickerDialog(context, this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		try {
			// Hour, minute and second are always 0, so the stored value is midnight of the chosen
			// day.
			handler.setDateTime(day, month, year, 0, 0, 0);
		} catch (PdfException e) {
			// The error display casts context to Activity, so this action needs an Activity
			// context.
			ViewerUtils.showError((Activity) context, e);
		}
	}
}
