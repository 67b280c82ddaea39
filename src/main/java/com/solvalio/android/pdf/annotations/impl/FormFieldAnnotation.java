/*
 * Marks an editable annotation as a form widget that can report the field it is tied to.
 */
package com.solvalio.android.pdf.annotations.impl;

/**
 * A widget that belongs to a form field; getField() gives the field (a FieldPath).
 */
public interface FormFieldAnnotation extends EditableAnnotation {

	public Object getField();
}
