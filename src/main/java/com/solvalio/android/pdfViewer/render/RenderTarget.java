/*
 * Wraps one page for on-demand rendering; toBitmap passes size and transparency straight to the
 * page's renderBitmap, so every call renders again and nothing is cached here.
 */
package com.solvalio.android.pdfViewer.render;

import android.graphics.Bitmap;

import com.solvalio.android.destinations.DocumentPage;

/**
 * A page to be drawn into a bitmap.
 */
public class RenderTarget {
	private final DocumentPage page;

	public RenderTarget(DocumentPage page) {
		this.page = page;
	}

	public DocumentPage getPage() {
		return page;
	}

	/** Renders the page at width x height pixels; with transparent, no white background is drawn. */
	public Bitmap toBitmap(int width, int height, boolean transparent) {
		return page.renderBitmap(width, height, transparent);
	}
}
