/*
 * Wraps a push button widget; it adds nothing to FieldWidget, since a push button holds no value
 * to report.
 */
package com.solvalio.android.pdf.annotations.types;

import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.android.pdf.xfa.FieldPath;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;

/**
 * A push button widget.
 */
public class PushButtonWidget extends FieldWidget {

	public PushButtonWidget(DocumentPage page, PDAnnotationWidget pd, FieldPath field) {
		super(page, pd, field);
	}
}
