/*
 * Custom view that draws the owning InkDialog's current path with a black, unfilled stroke paint;
 * the dialog replaces or extends the path and invalidates the view to redraw it.
 */
package com.solvalio.dialogs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

class InkView extends View {
	Path path = new Path();
	Paint paint = new Paint();

	final InkDialog owner;

	public InkView(InkDialog inkDialog, Context context) {
		super(context);

		owner = inkDialog;

		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.BLACK);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawPath(path, paint);
	}
}
