/*
 * Adds a text colour setter to the fill setters a text box inherits from FillableAnnotation.
 */
package com.solvalio.android.pdf.annotations;

import com.solvalio.android.pdf.annotations.base.FillableAnnotation;

/**
 * A text box annotation.
 */
public interface FreeTextAnnotation extends FillableAnnotation {

	public void setTextColor(int color);
}
