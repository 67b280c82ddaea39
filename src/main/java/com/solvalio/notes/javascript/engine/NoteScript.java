/*
 * Implements the form scripting callbacks with no script engine. format reads the first
 * AFNumber_Format call in the action's script and rebuilds the value with its decimal count,
 * separator style and currency text. keyboard, validate and calculate pass every value through
 * unchanged. The constructor ignores both arguments.
 */
package com.solvalio.notes.javascript.engine;

import android.content.Context;

import com.solvalio.viewer.gesture.ScriptHost;

import org.apache.pdfbox.pdmodel.interactive.action.PDActionJavaScript;
import org.apache.pdfbox.pdmodel.interactive.form.ScriptingHandler;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The JavaScript of an open document, kept by its script host. No engine is bundled: of the field
 * scripts, the number format calls (AFNumber_Format) are read and applied to the text the fields
 * show; other scripts leave the value as it is.
 */
public class NoteScript implements ScriptingHandler {

	/**
	 * Capture groups are 1 for decimals, 2 for separator style, 3 for the currency string and 4
	 * for the prepend word. The negative and currency styles are matched but not captured.
	 */
	private static final Pattern NUMBER = Pattern.compile("AFNumber_Format\\s*\\(\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*\\d+\\s*,\\s*\\d+\\s*,\\s*\"([^\"]*)\"\\s*,\\s*(\\w+)");

	public NoteScript(ScriptHost host, Context context) {
	}

	/** AFNumber_Format(decimals, separator style 0-3, negative style, currency style, currency, prepend). */
	public String format(PDActionJavaScript action, String value) {
		Matcher m = NUMBER.matcher(action.getAction());
		// A null value or a script with no matching call returns the value unchanged.
		if (value == null || !m.find())
			return value;
		int decimals = Integer.parseInt(m.group(1));
		int separators = Integer.parseInt(m.group(2));
		double number;
		try {
			number = Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			// Text that is not a plain number is returned as typed.
			return value;
		}
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		// Style 0 gives 1,234.56, 1 gives 1234.56, 2 gives 1.234,56 and 3 gives 1234,56. Even
		// styles group and styles of 2 or more swap the separators.
		symbols.setGroupingSeparator(separators >= 2 ? '.' : ',');
		symbols.setDecimalSeparator(separators >= 2 ? ',' : '.');
		DecimalFormat format = new DecimalFormat(separators % 2 == 0 ? "#,##0" : "0", symbols);
		format.setMinimumFractionDigits(decimals);
		format.setMaximumFractionDigits(decimals);
		String text = format.format(number);
		// For example, AFNumber_Format(2, 0, 0, 0, "$", true) with "1234.5" gives "$1,234.50". Any
		// word other than "true" appends the currency instead.
		return "true".equals(m.group(4)) ? m.group(3) + text : text + m.group(3);
	}

	public String keyboard(PDActionJavaScript action, String value) {
		return value;
	}

	public boolean validate(PDActionJavaScript action, String value) {
		return true;
	}

	public String calculate(PDActionJavaScript action, String value) {
		return value;
	}
}
