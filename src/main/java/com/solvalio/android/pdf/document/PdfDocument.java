package com.solvalio.android.pdf.document;

/**
 * A document handed to a completion callback.
 */
public class PdfDocument {
}
