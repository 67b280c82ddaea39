/*
 * Wraps one text field and turns a picked date and time into the field's formatted text. The
 * nested ScriptDocument and Scope classes lead to the field's format action.
 */
package com.solvalio.android.pdf.annotations.fields;

import com.solvalio.android.pdf.PdfException;
import com.solvalio.android.pdf.form.fields.TextField;

import java.util.Calendar;

/**
 * The script side of a date field. No script engine runs here: scripting is on while the
 * document's script is attached, and a picked date is written with the field's date format.
 */
public class ScriptHandler {

	/**
	 * The text field that picked dates are written to and whose document is checked for scripting.
	 */
	private final TextField field;

	public ScriptHandler(TextField field) {
		this.field = field;
	}

	/** Month 0-11 as in Calendar; a time-only pick (day, month and year 0) keeps today's date. */
	public void setDateTime(int day, int month, int year, int hour, int minute, int second) throws PdfException {
		Calendar cal = Calendar.getInstance();
		// Only the year is tested: year 0 marks a time-only pick, so the date part keeps what
		// Calendar.getInstance() set.
		if (year != 0)
			cal.set(year, month, day);
		// Hour, minute and second are always set; milliseconds keep the value from the current
		// instant.
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute);
		cal.set(Calendar.SECOND, second);
		// The picked instant is written as text in the field's own date format.
		field.setValue(field.getDateFormat().format(cal.getTime()), true, false, false, null);
	}

	/** True while the document's script is attached (the JavaScript setting). */
	public boolean isScriptEnabled() {
		return field.getDocument().getFormDocument().getScriptingHandler() != null;
	}

	public ScriptDocument getScriptDocument() {
		return new ScriptDocument();
	}

	/** The script context of the field's document. */
	public class ScriptDocument {
		public Scope getScope() {
			return new Scope();
		}
	}

	/** The scope that holds the field's format function. */
	public class Scope {
		/** The field's format script, or null without one. */
		public Object getFunction() {
			// A field without a widget gives null instead of throwing.
			Object format = field.getWidget() != null ? field.getWidget().getActions().getFormatAction() : null;
			return format;
		}
	}
}
