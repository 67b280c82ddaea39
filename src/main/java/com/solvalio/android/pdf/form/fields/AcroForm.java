/*
 * Sorts one page's widget annotations into the order the form fill screen visits them. sortWidgets
 * copies the list and, for "R" or "C", sorts the copy with PositionComparator, which compares the
 * float corners of each widget's rectangle.
 */
package com.solvalio.android.pdf.form.fields;

import android.graphics.RectF;

import com.solvalio.android.pdf.annotations.Annotation;
import com.solvalio.android.pdf.annotations.types.WidgetAnnotation;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * The interactive form of a document, as the form fill screen orders its widgets.
 */
public class AcroForm {

	/**
	 * The widgets of one page in its tab order: "R" rows (top to bottom, then left to right), "C"
	 * columns (left to right, then top to bottom); any other order keeps the annotation order.
	 */
	public Vector<WidgetAnnotation> sortWidgets(Vector<WidgetAnnotation> widgets, String tabOrder) {
		// The copy keeps the caller's vector in its original order. Collections.sort is stable, so
		// widgets with identical corners keep their annotation order.
		Vector<WidgetAnnotation> sorted = new Vector<WidgetAnnotation>(widgets);
		if ("R".equals(tabOrder) || "C".equals(tabOrder))
			Collections.sort(sorted, new PositionComparator("C".equals(tabOrder)));
		return sorted;
	}

	/** Orders widgets by the top-left corner of their rectangles. */
	private static class PositionComparator implements Comparator<WidgetAnnotation> {
		private final boolean columns;

		PositionComparator(boolean columns) {
			this.columns = columns;
		}

		@Override
		public int compare(WidgetAnnotation a, WidgetAnnotation b) {
			RectF ra = ((Annotation) a).getRectangle();
			RectF rb = ((Annotation) b).getRectangle();
			// A smaller value sorts first. In rows, tops 10 and 10 with lefts 50 and 20 compare
			// equal on top, then the left comparison puts b first. Columns swap the two keys.
			int first = columns ? Float.compare(ra.left, rb.left) : Float.compare(ra.top, rb.top);
			return first != 0 ? first : columns ? Float.compare(ra.top, rb.top) : Float.compare(ra.left, rb.left);
		}
	}
}
