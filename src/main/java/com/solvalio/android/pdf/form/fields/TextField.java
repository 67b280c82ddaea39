/*
 * Reads and writes a PDFBox text field and infers its number, date or time format from the text of
 * its format script. getFormatScript feeds getFormat, getJSFormat and getScriptDateFormat.
 * getScriptDateFormat in turn feeds getDateType, isJSDateField and getDateFormat, and getCalendar
 * uses getDateFormat to parse the stored text. Writes go through FormFieldBase.apply, which
 * updates PDFBox, bound XFA data and the changed flag.
 */
package com.solvalio.android.pdf.form.fields;

import com.solvalio.android.destinations.DocumentSnapshot;
import com.solvalio.android.pdf.PdfException;
import com.solvalio.android.pdf.annotations.types.FieldWidget;
import com.solvalio.android.pdf.form.DateType;
import com.solvalio.android.pdf.form.FieldFormat;
import com.solvalio.notes.javascript.DateTimeField.JSFormatType;

import org.apache.pdfbox.pdmodel.interactive.action.PDActionJavaScript;
import org.apache.pdfbox.pdmodel.interactive.action.PDFormFieldAdditionalActions;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A text field. Number and date formats are read from the AFNumber_/AFDate_/AFTime_ calls of the
 * field's format script; the script itself is not run.
 */
public class TextField extends FormFieldBase {

	/**
	 * Captures the first quoted argument of AFDate_FormatEx or AFDate_KeystrokeEx;
	 * AFDate_FormatEx("mm/dd/yyyy") captures mm/dd/yyyy. The capture stops at the first double
	 * quote, even an escaped one.
	 */
	private static final Pattern DATE_FORMAT = Pattern.compile("AF(?:Date_FormatEx|Date_KeystrokeEx)\\s*\\(\\s*\"([^\"]*)\"");
	/**
	 * Indexed by the digit that AFTime_Format or AFTime_Keystroke takes; index 2 gives "HH:MM:ss".
	 */
	private static final String[] TIME_FORMATS = { "HH:MM", "h:MM tt", "HH:MM:ss", "h:MM:ss tt" };
	/**
	 * Only a single digit is captured, so a two-digit argument is read as its first digit.
	 */
	private static final Pattern TIME_FORMAT = Pattern.compile("AFTime_(?:Format|Keystroke)\\s*\\(\\s*(\\d)");

	public TextField(DocumentSnapshot doc, PDTextField field) {
		super(doc, field);
	}

	/** The stored text, or null when the field has no value. */
	@Override
	public String getValue() {
		return hasValue() ? ((PDTextField) field).getValue() : null;
	}

	public String getCurrentValue() {
		return getValue();
	}

	/** Stores the text; the flags (format, keystroke, validate) are not used without a script engine. */
	public void setValue(String value, boolean format, boolean keystroke, boolean validate, Integer[] pagesAffected) throws PdfException {
		apply(value);
		done(pagesAffected);
	}

	public boolean isMultiline() {
		return ((PDTextField) field).isMultiline();
	}

	/** The widget of the field, for its actions; null without one. */
	public FieldWidget getWidget() {
		// Only the first widget is wrapped; a field with several widgets exposes just that one.
		return field.getWidgets().isEmpty() ? null : new FieldWidget(pageOf(field.getWidgets().get(0)), field.getWidgets().get(0), this);
	}

	/** The text of the format (/AA /F) script, or null. */
	private String getFormatScript() {
		PDFormFieldAdditionalActions aa = field.getActions();
		if (aa != null && aa.getF() instanceof PDActionJavaScript)
			return ((PDActionJavaScript) aa.getF()).getAction();
		return null;
	}

	public FieldFormat getFormat() {
		String js = getFormatScript();
		// This is a plain substring test, so the text counts wherever it appears in the script.
		return js != null && js.indexOf("AFNumber_") >= 0 ? FieldFormat.NUMERIC : FieldFormat.NONE;
	}

	public JSFormatType getJSFormat() {
		String js = getFormatScript();
		if (js == null)
			return null;
		// The checks run in this order, so a script naming both AFNumber_ and AFDate_ reports
		// NUMERIC.
		if (js.indexOf("AFNumber_") >= 0)
			return JSFormatType.NUMERIC;
		if (js.indexOf("AFDate_") >= 0)
			return JSFormatType.DATE;
		if (js.indexOf("AFTime_") >= 0)
			return JSFormatType.TIME;
		return null;
	}

	/** The date format in the script's own notation (m month, M minute, tt am/pm), or null. */
	private String getScriptDateFormat() {
		String js = getFormatScript();
		if (js == null)
			return null;
		Matcher m = DATE_FORMAT.matcher(js);
		// A date format takes precedence over a time format when the script contains both.
		if (m.find())
			return m.group(1);
		m = TIME_FORMAT.matcher(js);
		// An index past the table falls through to null instead of throwing; AFTime_Format(7)
		// gives null.
		if (m.find() && Integer.parseInt(m.group(1)) < TIME_FORMATS.length)
			return TIME_FORMATS[Integer.parseInt(m.group(1))];
		return null;
	}

	/** DATE, TIME or DATETIME from the parts of the script's date format; null for other fields. */
	public DateType getDateType() {
		String f = getScriptDateFormat();
		if (f == null)
			return null;
		// The notation is case-sensitive, with m for month and M for minute, so "mm/dd" counts as
		// a date only and "HH:MM" as a time only.
		boolean date = f.indexOf('d') >= 0 || f.indexOf('m') >= 0 || f.indexOf('y') >= 0;
		boolean time = f.indexOf('H') >= 0 || f.indexOf('h') >= 0 || f.indexOf('M') >= 0;
		if (date && time)
			return DateType.DATETIME;
		// When neither kind is found, DATE is the fallback, so a format such as "-" still reports
		// DATE.
		return time ? DateType.TIME : DateType.DATE;
	}

	/** True for a field whose format script handles dates without a format this class can read. */
	public boolean isJSDateField() {
		String js = getFormatScript();
		// getDateType is null exactly when no format was read. This therefore holds for scripts
		// that mention AFDate_, AFTime_ or printd without a readable format.
		return js != null && getDateType() == null && (js.indexOf("AFDate_") >= 0 || js.indexOf("AFTime_") >= 0 || js.indexOf("printd") >= 0);
	}

	/** The script's date format as a Java format, or the default date format. */
	public DateFormat getDateFormat() {
		String f = getScriptDateFormat();
		if (f == null)
			return DateFormat.getDateInstance();
		// Translates script notation to SimpleDateFormat: m and M swap, t or tt becomes a, and any
		// other letter outside d, y, H, h and s is quoted as a literal. "mm/dd/yyyy h:MM tt"
		// becomes "MM/dd/yyyy h:mm a".
		StringBuilder java = new StringBuilder();
		for (int n = 0; n < f.length(); n++) {
			char c = f.charAt(n);
			if (c == 'm')
				java.append('M');
			else if (c == 'M')
				java.append('m');
			else if (c == 't') {
				// Consumes the second t so that tt yields a single a rather than two.
				if (n + 1 < f.length() && f.charAt(n + 1) == 't')
					n++;
				java.append('a');
			} else if (Character.isLetter(c) && "dyHhs".indexOf(c) < 0)
				java.append('\'').append(c).append('\'');
			else
				java.append(c);
		}
		// A pattern SimpleDateFormat rejects throws IllegalArgumentException here; the formatter
		// uses the default locale and time zone.
		return new SimpleDateFormat(java.toString());
	}

	/** The stored value read with the date format, or null when it is empty or does not parse. */
	public Calendar getCalendar() {
		String value = getValue();
		if (value == null || value.length() == 0)
			return null;
		try {
			Calendar cal = Calendar.getInstance();
			// parse reads from the start of the text and ignores anything after a match; text that
			// does not match at all gives null below.
			cal.setTime(getDateFormat().parse(value));
			return cal;
		} catch (ParseException e) {
			return null;
		}
	}
}
