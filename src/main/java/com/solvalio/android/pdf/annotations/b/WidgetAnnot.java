package com.solvalio.android.pdf.annotations.b;

import com.solvalio.android.pdf.annotations.a_2;

/**
 * A form widget.
 */
public interface WidgetAnnot extends a_2 {
}
