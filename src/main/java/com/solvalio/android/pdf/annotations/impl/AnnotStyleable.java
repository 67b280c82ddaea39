/*
 * Adds an opacity getter to StyledAnnot, which only has a setter.
 */
package com.solvalio.android.pdf.annotations.impl;

import com.solvalio.android.pdf.annotations.b.StyledAnnot;

/**
 * An annotation with an opacity (alpha 0-255).
 */
public interface AnnotStyleable extends StyledAnnot {

	public int getOpacity();
}
