/*
 * Shares one highlight paint among all form widgets and asks each widget for its value object.
 */
package com.solvalio.android.pdf.annotations.fields;

import android.graphics.Paint;

import com.solvalio.android.pdf.annotations.AnyAnnotation;

/**
 * A form widget with a value object (TextValue, SignatureValue...), and the paint that marks
 * fields on the page.
 */
public interface FormField extends AnyAnnotation {

	/**
	 * Created once when the interface loads and shared by all fields, so changing it changes every
	 * field highlight.
	 */
	public static final Paint highlightPaint = Highlight.create();

	public Object getValue();

	/** Builds the field highlight: a translucent blue fill. */
	static class Highlight {
		static Paint create() {
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			// An alpha of 0x33 (51 of 255) makes the fill about 20 percent opaque.
			paint.setColor(0x330066ff);
			return paint;
		}
	}
}
