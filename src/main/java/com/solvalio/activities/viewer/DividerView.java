package com.solvalio.activities.viewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.widget.LinearLayout;

import com.solvalio.viewer.util.ViewerUtils;

/**
 * separator between file browser tabs. TabLabelView.drawableStateChanged sets the pressedNext and pressedPrevious
 * fields when a neighbouring tab is pressed.
 */
class DividerView extends View {
	/**
	 * true if the tab to the left of this divider is pressed. If true this divider fills its upper left triangle in blue.
	 */
	boolean pressedNext = false;
	/**
	 * True if the tab to the right of this divider is pressed. If true this divider fills its lower right triangle in blue.
	 */
	boolean pressedPrevious = false;
	/**
	 * When true, only the upper left triangle is filled with the background color.
	 */
	boolean triangular = false;
	final FileBrowserActivity browser;

	/**
	 * Every divider replaces browser.dividerPaint, so all dividers share one Paint. onDraw
	 * therefore sets the style and color on every call.
	 */
	DividerView(FileBrowserActivity browser, Context context, boolean triangular) {
		super(context);
		this.browser = browser;
		// dividerLayoutParams and dividerLineColor are static and set only by the first divider. Later
		// dividers reuse the same LayoutParams instance.
		if (FileBrowserActivity.dividerLayoutParams == null) {
			// 30 dp wide, full height
			FileBrowserActivity.dividerLayoutParams = new LinearLayout.LayoutParams(
					ViewerUtils.dpToPx(30, context), LinearLayout.LayoutParams.MATCH_PARENT);
			// dividerLineColor is the gray used for the diagonal outline in onDraw.
			FileBrowserActivity.dividerLineColor = Color.rgb(170, 170, 170);
		}

		setLayoutParams(FileBrowserActivity.dividerLayoutParams);

		browser.dividerPaint = new Paint();
		this.triangular = triangular;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// The upper-left triangle is (0,0), (w,0), (0,h). It lies on one side of the diagonal
		// drawn at the end.
		if (triangular) {
			// The path is cached on the browser and built from the first divider measured. It fits
			// only dividers of that same size.
			if (browser.highlightPath == null) {
				browser.highlightPath = new Path();
				browser.highlightPath.moveTo(0, 0);
				browser.highlightPath.lineTo(getMeasuredWidth(), 0);
				browser.highlightPath.lineTo(0, getMeasuredHeight());
				browser.highlightPath.close();
			}
			browser.dividerPaint.setStyle(Paint.Style.FILL);
			browser.dividerPaint.setColor(getResources().getColor(
					ColorIds.backgroundColor));
			canvas.drawPath(browser.highlightPath, browser.dividerPaint);

		} else {
			canvas.drawColor(getResources().getColor(ColorIds.backgroundColor));
		}

		// pressedNext takes precedence, so when both flags are set only the upper-left triangle is
		// highlighted.
		if (pressedNext) {
			if (browser.highlightPath == null) {
				browser.highlightPath = new Path();
				browser.highlightPath.moveTo(0, 0);
				browser.highlightPath.lineTo(getMeasuredWidth(), 0);
				browser.highlightPath.lineTo(0, getMeasuredHeight());
				browser.highlightPath.close();
			}
			browser.dividerPaint.setStyle(Paint.Style.FILL);
			browser.dividerPaint.setColor(Color.rgb(0, 153, 204));
			canvas.drawPath(browser.highlightPath, browser.dividerPaint);

		} else if (pressedPrevious) {
			// The lower-right triangle is (0,h), (w,0), (w,h), the complement of highlightPath
			// across the diagonal.
			if (browser.lowerRightPath == null) {
				browser.lowerRightPath = new Path();
				browser.lowerRightPath.moveTo(0, getMeasuredHeight());
				browser.lowerRightPath.lineTo(getMeasuredWidth(), 0);
				browser.lowerRightPath.lineTo(getMeasuredWidth(), getMeasuredHeight());
				browser.lowerRightPath.close();
			}
			browser.dividerPaint.setStyle(Paint.Style.FILL);
			browser.dividerPaint.setColor(Color.rgb(0, 153, 204));
			canvas.drawPath(browser.lowerRightPath, browser.dividerPaint);
		}

		// draw the outline
		browser.dividerPaint.setStrokeWidth(1.0F);
		browser.dividerPaint.setColor(FileBrowserActivity.dividerLineColor);
		browser.dividerPaint.setAntiAlias(true);
		// regardless of whether it's triangular or not, draw a diagonal line from the bot left to the top right
		canvas.drawLine(0, getMeasuredHeight(), getMeasuredWidth(), 0, browser.dividerPaint);

	}
}
