package com.solvalio.android.pdf.annotations.b;

import com.solvalio.android.pdf.annotations.AnyAnnotation;

/**
 * A form widget.
 */
public interface WidgetAnnot extends AnyAnnotation {
}
