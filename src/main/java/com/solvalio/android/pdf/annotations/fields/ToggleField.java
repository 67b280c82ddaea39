package com.solvalio.android.pdf.annotations.fields;

/**
 * A check box or radio button widget: the value it turns on, and the field's present value.
 */
public interface ToggleField extends FormField {

	/** The export value this widget sets when it is turned on. */
	public String getSelectedValue();

	/** The field's present value ("Off" when nothing is on). */
	public String getDefaultValue();
}
