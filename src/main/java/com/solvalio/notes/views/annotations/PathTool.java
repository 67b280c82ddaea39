/*
 * Keeps freehand strokes as flat arrays of page-unit x, y pairs and previews them on the tool
 * view. startStroke opens a new array and addPoint grows the last one. After each change,
 * updateBounds recomputes the annotation rectangle from every point and asks for a new layout and
 * a redraw. onDraw maps page units to view pixels using that rectangle's corner, the host scale
 * and the padding. startStroke must run before addPoint, because addPoint extends the last stroke
 * in the list.
 */
package com.solvalio.notes.views.annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;


import java.util.ArrayList;
import java.util.List;

/**
 * A tool that draws strokes; points are kept in page units and previewed until the commit.
 */
abstract class PathTool extends AnnotationTool {

	/**
	 * Each array holds x0, y0, x1, y1, ... in page units, one array per stroke and in drawing
	 * order.
	 */
	protected final List<float[]> strokes = new ArrayList<float[]>();

	PathTool(Context context) {
		super(context);
	}

	protected void startStroke(float x, float y) {
		strokes.add(new float[] { x, y });
		updateBounds();
	}

	protected void addPoint(float x, float y) {
		int last = strokes.size() - 1;
		float[] stroke = strokes.get(last);
		// Arrays have a fixed size, so each new point copies the stroke into an array two floats
		// longer; a stroke of n points costs O(n) work per added point.
		float[] longer = new float[stroke.length + 2];
		System.arraycopy(stroke, 0, longer, 0, stroke.length);
		longer[stroke.length] = x;
		longer[stroke.length + 1] = y;
		strokes.set(last, longer);
		updateBounds();
	}

	/**
	 * The annotation rectangle covers every point, widened by the stroke width.
	 */
	private void updateBounds() {
		RectF r = null;
		for (float[] stroke : strokes) {
			for (int i = 0; i + 1 < stroke.length; i += 2) {
				if (r == null) {
					r = new RectF(stroke[i], stroke[i + 1], stroke[i], stroke[i + 1]);
				} else {
					r.union(stroke[i], stroke[i + 1]);
				}
			}
		}
		// r is never null here, because both callers add a point first. A negative inset grows the
		// rectangle: with width 3, points spanning 10..50 give 7..53, so the stroke's thickness
		// lies inside the bounds.
		r.inset(-defaultWidth, -defaultWidth);
		annotation.setRectangle(r);
		requestLayout();
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		RectF r = annotation.getRectangle();
		float scale = getHost().getScale();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(defaultWidth);
		paint.setColor(defaultColor);
		paint.setAlpha(opacity);
		// The order matters: padding is in view pixels, then scale turns page units into pixels,
		// then the rectangle's top-left becomes the origin; a point at r.left + 10 lands at
		// padding + 10 * scale.
		canvas.translate(padding, padding);
		canvas.scale(scale, scale);
		canvas.translate(-r.left, -r.top);
		for (float[] stroke : strokes) {
			Path path = new Path();
			// Every stroke has at least the one point startStroke gave it, so index 0 and 1 exist.
			path.moveTo(stroke[0], stroke[1]);
			for (int i = 2; i + 1 < stroke.length; i += 2) {
				path.lineTo(stroke[i], stroke[i + 1]);
			}
			canvas.drawPath(path, paint);
		}
	}
}
