package com.solvalio.android.pdf.form;

/**
 * A signature field to sign, as a field value hands it out.
 */
public interface DocumentEvent extends com.solvalio.android.pdf.document.DocumentEvent {
}
