package com.solvalio.android.pdf.annotations.b;

import com.solvalio.android.pdf.annotations.a_2;

/**
 * An ink annotation.
 */
public interface InkAnnot extends a_2 {
}
