package com.solvalio.android.pdf.events;

/**
 * A signature field to sign while the document is saved.
 */
public interface DocumentEvent {
}
