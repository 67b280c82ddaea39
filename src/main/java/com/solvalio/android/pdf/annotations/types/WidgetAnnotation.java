package com.solvalio.android.pdf.annotations.types;

import com.solvalio.android.pdf.annotations.a_2;

/**
 * A form widget; getField() gives its field (a FieldPath).
 */
public interface WidgetAnnotation extends a_2 {

	public Object getField();
}
