package com.solvalio.android.pdf.annotations.impl;

import com.solvalio.android.pdf.annotations.AnyAnnotation;

/**
 * An annotation drawn as a fixed-size icon; hit tests give it a larger touch area.
 */
public interface IconAnnotation extends AnyAnnotation {
}
