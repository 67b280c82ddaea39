package com.solvalio.android.pdf.form.fields;

import com.solvalio.android.pdf.document.DocumentEvent;

/**
 * The signature field the signature dialog signs.
 */
public interface SignTarget extends DocumentEvent {
}
