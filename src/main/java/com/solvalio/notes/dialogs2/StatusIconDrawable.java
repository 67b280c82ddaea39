/*
 * Draws the signature status icon for the status dialog's title bar. The constructor fixes the
 * paint once per status: a green thick stroke for valid, red for invalid, and a bold blue
 * sans-serif text style otherwise. draw then renders, for the same three cases, a check mark, an X
 * or a question mark with the shared paint.
 */
package com.solvalio.notes.dialogs2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.solvalio.android.pdf.SignatureStatus;

class StatusIconDrawable extends Drawable {
	final SignatureStatusDialog dialog;

	/**
	 * Replaced in the constructor by the display density, which scales stroke width and text size.
	 */
	private float density = 1.0F;

	private Paint paint;

	private SignatureStatus status;

	@Override
	public void draw(Canvas canvas) {
		if (status.isValid()) {
			// Draw a check mark
			canvas.drawLine(0f, 30f, 18f, 41f, paint); // dx = 18, dy = 11
			canvas.drawLine(18f, 41f, 50f, 6f, paint); // dx = 32, dy = 35
		} else if (status.isInvalid()) {
			// Draw a red X
			paint.setColor(Color.rgb(255, 0, 0));
			canvas.drawLine(0, 0, 50, 50, paint);
			canvas.drawLine(0, 50, 50, 0, paint);
		} else {
			// Draw an indeterminate indicator
			Rect bounds = new Rect();
			// drawText places text by its baseline, so the glyph's measured height plus 2 puts its
			// top about 2 units below the canvas top.
			paint.getTextBounds("?", 0, 1, bounds);

			// Fill is set again on every draw because the stroke pass below leaves the paint in
			// stroke style.
			paint.setStyle(Style.FILL);
			canvas.drawText("?", 1, bounds.height() + 2, paint);

			// The blue stroke outlines the filled glyph drawn just before.
			paint.setColor(Color.BLUE);
			paint.setStyle(Style.STROKE);
			canvas.drawText("?", 1, bounds.height() + 2, paint);
		}
	}

	@Override
	public void setAlpha(int alpha) {
		// Not implemented
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		// Not implemented
	}

	@Override
	public int getOpacity() {
		// Reports unknown opacity since the icon is drawn with transparent areas around the lines.
		return PixelFormat.UNKNOWN;
	}

	public StatusIconDrawable(SignatureStatusDialog dialog, SignatureStatus status) {
		this.dialog = dialog;
		density = dialog.getContext().getResources().getDisplayMetrics().density;
		this.status = status;
		this.paint = new Paint();

		if (status.isValid()) {
			paint.setColor(Color.rgb(0, 255, 0));
			// Width is 3 dp in pixels; e.g. density 2.0 gives a 6 px stroke.
			paint.setStrokeWidth(3 * density);
		} else if (status.isInvalid()) {
			paint.setColor(Color.rgb(255, 0, 0));
			paint.setStrokeWidth(3 * density);
		} else {
			paint.setColor(Color.rgb(0, 0, 255));
			// 25 dp text; at density 1.5 that is 37.5 px.
			paint.setTextSize(25 * density);
			paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));

			// Anti-aliasing and subpixel positioning apply only to the text case, since the line
			// icons leave them off.
			paint.setAntiAlias(true);
			paint.setSubpixelText(true);
		}
	}
}
