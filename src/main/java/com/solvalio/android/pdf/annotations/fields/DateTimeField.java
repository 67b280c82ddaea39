/*
 * Lets a date picker reach the ScriptHandler of a date or time widget.
 */
package com.solvalio.android.pdf.annotations.fields;

/**
 * A date or time text widget; its value is a DateTimeValue and its script handler writes a picked
 * date back.
 */
public interface DateTimeField extends FormField {

	public ScriptHandler getScriptHandler();
}
