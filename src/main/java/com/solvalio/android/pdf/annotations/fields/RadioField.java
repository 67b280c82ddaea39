package com.solvalio.android.pdf.annotations.fields;

/**
 * A radio button widget.
 */
public interface RadioField extends ToggleField {
}
