package com.solvalio.android.pdf.document;

/**
 * A signature field to sign, as the notes host takes it.
 */
public interface DocumentEvent extends com.solvalio.android.pdf.events.DocumentEvent {
}
