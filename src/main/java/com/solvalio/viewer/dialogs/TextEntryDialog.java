/*
 * Shows a single-line text box whose hint is the current time in the short date-time format, as a
 * sample of what to type. OK tries that format, then the short date format alone. The result goes
 * to the callback as Calendar fields.
 */
package com.solvalio.viewer.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.solvalio.android.pdf.annotations.fields.DateTimeField;
import com.solvalio.viewer.util.ViewerUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Types a date field's value as text. OK reads it as a date with time, or a date alone, in the
 * default format and reports it to the callback; text that is no date is refused with a message.
 */
public class TextEntryDialog extends AlertDialog implements DialogInterface.OnClickListener {

	private final EditText input;
	private final DateTimeField field;
	private final DateTimeCallback callback;

	public TextEntryDialog(Context context, DateTimeField field, DateTimeCallback callback) {
		super(context);
		this.field = field;
		this.callback = callback;
		input = new EditText(context);
		input.setSingleLine(true);
		input.setHint(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date()));
		setView(input);
		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
		setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String text = input.getText().toString().trim();
		// Parsed in the default locale and time zone, like the Calendar below, so the fields match
		// the text.
		Date date = parse(text, DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT));
		if (date == null) {
			// A date alone gives midnight, so hour and minute reach the callback as 0.
			date = parse(text, DateFormat.getDateInstance(DateFormat.SHORT));
		}
		// Empty text fails both formats too; AlertDialog closes after the click anyway, so
		// retrying means opening the dialog again.
		if (date == null) {
			ViewerUtils.showMessage(getContext(), "\"" + text + "\" is not a date.");
			return;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		callback.onDateTimeSet(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),
				cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
	}

	private static Date parse(String text, DateFormat format) {
		try {
			// A ParseException becomes null, so a failed parse is the only case that leads to the
			// message.
			return format.parse(text);
		} catch (ParseException e) {
			return null;
		}
	}
}
