/*
 * Wraps a link annotation with only the base annotation behaviour, tagged with the
 * UnselectableAnnotation marker.
 */
package com.solvalio.android.pdf.annotations.types;

import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.android.pdf.annotations.UnselectableAnnotation;
import com.solvalio.android.pdf.annotations.impl.BaseAnnotation;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;

/**
 * A link; tapping it goes to its target.
 */
public class LinkAnnotation extends BaseAnnotation implements UnselectableAnnotation {

	public LinkAnnotation(DocumentPage page, PDAnnotation pd) {
		super(page, pd);
	}
}
