package com.solvalio.android.pdf.annotations.fields;

/**
 * A check box widget.
 */
public interface CheckBoxField extends ToggleField {
}
