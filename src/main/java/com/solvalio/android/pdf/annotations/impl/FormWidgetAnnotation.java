/*
 * A form field widget whose drawn look is rebuilt from the field's value through updateAppearance,
 * given a document snapshot.
 */
package com.solvalio.android.pdf.annotations.impl;

import com.solvalio.android.destinations.DocumentSnapshot;

/**
 * A widget of a text, button or choice field, whose look follows the field value.
 */
public interface FormWidgetAnnotation extends FormFieldAnnotation {

	public void updateAppearance(DocumentSnapshot doc, boolean force);
}
