/*
 * Builds an Android Matrix that rotates page coordinates clockwise and shifts the result back into
 * positive space.
 */
package com.solvalio.android.pdf.geom;

import android.graphics.Matrix;

/**
 * Maps unrotated page coordinates (top-left origin, y down) to the rotated view of the page.
 */
public class PageTransform {
	public final Matrix matrix = new Matrix();

	/**
	 * width and height are the unrotated page size; rotation is clockwise in degrees. For 90, the
	 * point (x, y) goes to (height - y, x).
	 */
	public static PageTransform create(int rotation, float width, float height) {
		PageTransform t = new PageTransform();
		// Normalises any angle into 0 to 359, so -90 becomes 270; angles other than 90, 180 and
		// 270 leave the identity matrix.
		int r = ((rotation % 360) + 360) % 360;
		if (r == 90) {
			t.matrix.setRotate(90);
			// The rotation applies before the shift: (10, 0) rotates to (0, 10), then moves to
			// (height, 10).
			t.matrix.postTranslate(height, 0);
		} else if (r == 180) {
			t.matrix.setRotate(180);
			t.matrix.postTranslate(width, height);
		} else if (r == 270) {
			t.matrix.setRotate(270);
			t.matrix.postTranslate(0, width);
		}
		return t;
	}
}
