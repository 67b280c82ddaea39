/*
 * Edits a date or time form field. performAction picks an editor from the value's format: an
 * Android date or time picker, a combined picker, a field script, or plain text entry. Each picker
 * starts from the stored calendar or the current time. Its callback writes the chosen parts back
 * through the field's script handler and refreshes the page so the new value is drawn. Script
 * handler errors are shown to the user, not thrown.
 */
package com.solvalio.notes.views.annotation;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.solvalio.android.pdf.PdfException;
import com.solvalio.android.pdf.annotations.fields.AnnotationBase;
import com.solvalio.android.pdf.annotations.fields.DateTimeField;
import com.solvalio.android.pdf.form.DateFormatType;
import com.solvalio.android.pdf.form.values.DateTimeValue;
import com.solvalio.notes.javascript.actions.ScriptAction;
import com.solvalio.viewer.dialogs.DateTimeCallback;
import com.solvalio.viewer.dialogs.DateTimePickerDialog;
import com.solvalio.viewer.dialogs.TextEntryDialog;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.viewer.views.PageView;

import java.util.Calendar;

public class DateTimeAction extends AnnotationAction implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener,
		DateTimeCallback {

	public DateTimeAction(AnnotationBase annot, PageView pview) {
		super(annot, pview);
	}
	
	/**
	 * Falls back to the current time when the value holds no calendar, so the pickers always open
	 * on a real date.
	 */
	private Calendar getCalendar(DateTimeField field) {
		Calendar cal = ((DateTimeValue)field.getValue()).getCalendar();
		if (cal == null) {
			cal = Calendar.getInstance();
		}
		
		return cal;
	}

	@Override
	public void onDateTimeSet(int year, int month, int day, int hour, int minute) {
		// The combined picker supplies every part, so nothing is zeroed here; the handler takes
		// day, month, year in that order.
		try {
			((DateTimeField)getAnnotation()).getScriptHandler().setDateTime(day, month, year, hour, minute, 0);
			pageView.refresh();
		} catch (PdfException pe) {
			ViewerUtils.showError(getDocument().getActivity(), pe);
		}
	}
	
	@Override
	protected void performAction() {
		DateTimeField field = (DateTimeField)getAnnotation();
		
		DateFormatType formatType = ((DateTimeValue)field.getValue()).getFormat();
		((DateTimeValue)field.getValue()).getJSFormat();
		
		if (formatType == DateFormatType.DATE || formatType == DateFormatType.TIME || formatType == DateFormatType.DATETIME) {
			Calendar cal = getCalendar(field);
			// Calendar.HOUR runs 0 to 11, so PM adds 12 to get the 0 to 23 hour the pickers take;
			// 3 PM reads HOUR 3 and becomes 15.
			int hour = cal.get(Calendar.HOUR);
			if (cal.get(Calendar.AM_PM) == Calendar.PM) {
				hour += 12;
			}
				
			try {
				if (formatType == DateFormatType.DATE) {
					new DatePickerDialog(getContext(), this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
				} else if (formatType == DateFormatType.TIME) {
					// The false argument gives a 12-hour display; the hour passed in is still 0 to
					// 23.
					new TimePickerDialog(getContext(), this, hour, cal.get(Calendar.MINUTE), false).show();
				} else if (formatType == DateFormatType.DATETIME) {
					new DateTimePickerDialog(getContext(), this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), hour, cal.get(Calendar.MINUTE)).show();
				}
			} catch (Throwable x) { // fall back to plain text entry when a picker cannot be shown
				Log.e("error", Log.getStackTraceString(x));
				new TextEntryDialog(getContext(), field, this).show();
			}
			
		} else if (field.getScriptHandler().getScriptDocument().getScope().getFunction() != null &&
				field.getScriptHandler().isScriptEnabled()) {		
			// Reached only when the format is none of the three picker types, the script scope
			// defines a function and scripting is enabled.
			new ScriptAction(field.getScriptHandler(), getContext()).run(null);
		
		} else {
			new TextEntryDialog(getContext(), field, this).show();
		}		
	}

	@Override
	public void onDateSet(DatePicker picker, int year, int month, int day) {
		try {
			DateTimeField field = (DateTimeField)getAnnotation();
			// A date-only pick sends zero for hour, minute and second.
			field.getScriptHandler().setDateTime(day, month, year, 0, 0, 0);
			pageView.refresh();
		} catch (PdfException pe) {
			ViewerUtils.showError(getDocument().getActivity(), pe);
		}
	}

	@Override
	public void onTimeSet(TimePicker picker, int hour, int minute) {
		try {
			DateTimeField field = (DateTimeField)getAnnotation();
			// A time-only pick sends zero for day, month and year.
			field.getScriptHandler().setDateTime(0, 0, 0, hour, minute, 0);
			pageView.refresh();
		} catch (PdfException pe) {
			ViewerUtils.showError(getDocument().getActivity(), pe);
		}		
	}
}
