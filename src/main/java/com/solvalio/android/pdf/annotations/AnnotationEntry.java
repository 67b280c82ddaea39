/*
 * Gives a comments-list row the page and rectangle it needs to find its annotation.
 */
package com.solvalio.android.pdf.annotations;

import android.graphics.RectF;

import com.solvalio.android.destinations.DocumentPage;

/**
 * A row of the comments list: where the annotation sits.
 */
public interface AnnotationEntry {

	public DocumentPage getPage();

	public RectF getBounds();
}
