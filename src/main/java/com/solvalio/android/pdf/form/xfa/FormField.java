/*
 * The value contract that FormFieldBase and all of its subclasses implement.
 */
package com.solvalio.android.pdf.form.xfa;

/**
 * A form field with a value; null means the field has none.
 */
public interface FormField {

	public Object getValue();
}
