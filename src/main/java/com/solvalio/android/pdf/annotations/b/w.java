package com.solvalio.android.pdf.annotations.b;

import com.solvalio.android.pdf.annotations.a_2;

/**
 * A comment popup.
 */
public interface w extends a_2 {
}
