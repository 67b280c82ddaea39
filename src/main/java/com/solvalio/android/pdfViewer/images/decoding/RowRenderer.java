/*
 * Paints one image row per call from samples already split by component, with y giving the image
 * row being drawn.
 */
package com.solvalio.android.pdfViewer.images.decoding;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.solvalio.android.pdfViewer.render.RenderTarget;

/**
 * Draws decoded image rows. row[c][x] holds the raw sample of component c at column x.
 */
public interface RowRenderer {
	RenderTarget getTarget();

	void renderRow(int y, int[][] row, Canvas canvas, Paint paint, RenderTarget target);
}
