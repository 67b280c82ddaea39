package com.solvalio.android.pdf.annotations.b;

import com.solvalio.android.pdf.annotations.a_2;

/**
 * A text box.
 */
public interface FreeTextAnnot extends a_2 {
}
