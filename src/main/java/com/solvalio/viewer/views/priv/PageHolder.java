/*
 * Subclasses pick which measured side is the fixed gap and which follows the page. setZoom changes
 * only the page-following side.
 */
package com.solvalio.viewer.views.priv;

import android.content.Context;
import android.view.View;

/**
 * The gap placed after each page view. It spans the page across the layout direction and keeps a
 * fixed thickness along it.
 */
public abstract class PageHolder extends View {

	protected float scale;
	protected float pageSize;
	protected int orientation;
	/**
	 * Set once from 8 dp; it does not change with zoom.
	 */
	protected int gap;

	public PageHolder(Context context, float scale, float pageSize, int orientation) {
		super(context);
		this.scale = scale;
		this.pageSize = pageSize;
		this.orientation = orientation;
		// Example: at density 2 the gap is 16 pixels.
		gap = Math.round(8 * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Relayout is only requested when the scale really changes.
	 */
	public void setZoom(float zoom) {
		if (zoom != scale) {
			scale = zoom;
			requestLayout();
		}
	}

	/**
	 * Length of the page side this gap runs along, in pixels.
	 */
	protected int getSpan() {
		// Example: pageSize 600 at scale 1.5 gives 900.
		return Math.round(pageSize * scale);
	}
}
