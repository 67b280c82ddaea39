/*
 * Floating translucent window the size of the dragged thumbnail, drawn as a half-transparent white
 * box with a grey border. show adds it to the window manager and stores the layout params that
 * moveTo later updates, and remove takes it out, so show must come before both.
 */
package com.solvalio.thumbnail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class DragView extends View
{
	private static final Paint borderPaint = new Paint();
	private static final Paint backgroundPaint;
	private static final Paint alphaPaint;
	private static final Paint highlightPaint;
	private static final Paint fadePaint;

	static
	{
		borderPaint.setColor(Color.argb(0x80, 0x96, 0x96, 0x96));
		borderPaint.setStrokeWidth(1);
		borderPaint.setStyle(Paint.Style.STROKE);

		backgroundPaint = new Paint();
		backgroundPaint.setColor(Color.argb(0x80, 0xff, 0xff, 0xff));
		backgroundPaint.setStyle(Paint.Style.FILL);

		alphaPaint = new Paint();
		alphaPaint.setAlpha(128);

		highlightPaint = new Paint();
		highlightPaint.setColor(Color.argb(0x80, 0xff, 0xff, 0xff));
		highlightPaint.setStyle(Paint.Style.FILL);

		fadePaint = new Paint();
		fadePaint.setAlpha(128);
	}

	private ThumbnailView sourceView;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	/**
	 * Grab point inside the thumbnail. It is subtracted from the finger position so that the same
	 * point stays under the finger.
	 */
	private int offsetY;
	private int offsetX;

	public DragView(Context context, ThumbnailView sourceView, int offsetX,
					int offsetY)
	{
		super(context);
		windowManager = ((WindowManager) context.getSystemService(
				Context.WINDOW_SERVICE));
		this.sourceView = sourceView;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	void remove()
	{
		windowManager.removeView(this);
	}

	/**
	 * Requires show to have run, since it reuses the layout params stored there.
	 */
	void moveTo(int x, int y)
	{
		WindowManager.LayoutParams layout = layoutParams;
		layout.x = x - offsetX;
		layout.y = y - offsetY;
		windowManager.updateViewLayout(this, layout);
	}

	public void show(IBinder windowToken, int pressedX, int pressedY)
	{
		// Window position is the finger minus the grab offset. For example, a press at (130, 340)
		// with offset (30, 40) places the box at (100, 300).
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				sourceView.getWidth(),
				sourceView.getHeight(),
				pressedX - offsetX,
				pressedY - offsetY,
				WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL,
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
				PixelFormat.TRANSLUCENT);
		// Top-left gravity makes x and y absolute from the screen's top-left. The flags set above
		// let the box extend past screen edges.
		lp.gravity = Gravity.TOP | Gravity.LEFT;
		lp.token = windowToken;
		lp.setTitle("DragView");
		layoutParams = lp;
		windowManager.addView(this, lp);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
		canvas.drawRect(0.5f, 0.5f, getWidth() - 0.5f, getHeight() - 0.5f,
				borderPaint);
	}
}
