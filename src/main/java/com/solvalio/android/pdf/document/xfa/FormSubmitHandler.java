package com.solvalio.android.pdf.document.xfa;

/**
 * The form submit handler, under the name the notes handler implements.
 */
public interface FormSubmitHandler extends com.solvalio.android.pdf.xfa.FormSubmitHandler {
}
