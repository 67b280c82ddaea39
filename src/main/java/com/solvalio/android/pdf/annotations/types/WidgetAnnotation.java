/*
 * Exposes a form widget's field to code that only knows the annotation.
 */
package com.solvalio.android.pdf.annotations.types;

import com.solvalio.android.pdf.annotations.AnyAnnotation;

/**
 * A form widget; getField() gives its field (a FieldPath).
 */
public interface WidgetAnnotation extends AnyAnnotation {

	public Object getField();
}
