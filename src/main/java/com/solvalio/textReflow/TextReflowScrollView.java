/*
 * Builds one TextView per page in a vertical LinearLayout, measured at the full width with
 * unlimited height and laid out at the top; the view itself scrolls over that column. An anchor, a
 * 1-based page plus a pixel offset into it, is updated on every user scroll and restored after
 * every layout. This keeps the same content in view when text above grows or shrinks. A change of
 * the page under the middle of the view is reported through notifyPageChanged. Font sizes are
 * multiplied by SP_PER_SIZE into sp and set on every page view at once.
 */
package com.solvalio.textReflow;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The reflowed text of all pages, one text view per page, stacked in a column taller than the
 * view and moved by scrollTo. Pages whose text has not arrived yet show a placeholder.
 */
public class TextReflowScrollView extends ViewGroup {

	/** Sizes from the font size control are doubled into sp: size 8 shows as 16sp. */
	private static final float SP_PER_SIZE = 2f;

	private final TextReflowLayout layout;
	private final LinearLayout column;
	private TextReflowGestureHandler gestureHandler;
	/**
	 * The last page reported to the layout. It starts at 0, so the first scroll change with at
	 * least one page is always reported.
	 */
	private int lastPage;
	/**
	 * The page (1-based) the view starts in and how far into it: each layout scrolls back there,
	 * so text arriving for the pages above does not push the page shown away.
	 */
	private int anchorPage = 1;
	/**
	 * Pixels from the anchor page's top to the scroll position.
	 */
	private int anchorOffset;
	/** Set while a layout restores the anchor, so that scroll does not move it. */
	private boolean restoring;

	/** Height of all page texts together, set by onMeasure. */
	int contentHeight;

	public TextReflowScrollView(Context context, TextReflowLayout layout, int pageCount) {
		super(context);
		this.layout = layout;
		column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		// Each page text gets 12 dp of padding on all sides.
		int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < pageCount; i++) {
			TextView text = new TextView(context);
			text.setTextColor(Color.BLACK);
			text.setPadding(pad, pad, pad, pad);
			text.setText("Page " + (i + 1) + " ...");
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8 * SP_PER_SIZE);
			column.addView(text, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		addView(column);
	}

	public void setGestureHandler(TextReflowGestureHandler handler) {
		this.gestureHandler = handler;
	}

	/**
	 * @param page 0-based page index
	 */
	public void setPageText(int page, Spanned text) {
		// Pages out of range are ignored.
		if (page >= 0 && page < column.getChildCount()) {
			((TextView) column.getChildAt(page)).setText(text);
		}
	}

	public void setPreviewFontSize(float size) {
		setTextSize(size);
	}

	/**
	 * Applies the size, keeping the current page in view.
	 */
	public void applyFontSize(float size, int duration) {
		// The page is read before resizing, because new sizes move the page tops; the anchor then
		// points to that page's top, and the layout the new size requests scrolls there.
		int page = getCurrentPage();
		setTextSize(size);
		// 0 means there are no pages, so the anchor is left as it is.
		if (page > 0) {
			anchorPage = page;
			anchorOffset = 0;
		}
	}

	private void setTextSize(float size) {
		for (int i = 0; i < column.getChildCount(); i++) {
			((TextView) column.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, size * SP_PER_SIZE);
		}
	}

	/**
	 * @param page 1-based page number; applied after the next layout if one is pending
	 */
	public void scrollToPage(int page) {
		if (page >= 1 && page <= column.getChildCount()) {
			anchorPage = page;
			anchorOffset = 0;
			// With a layout pending or no height yet, the anchor is left for onLayout, which
			// scrolls there once the page tops are final.
			if (!isLayoutRequested() && getHeight() != 0) {
				restoreAnchor();
			}
		}
	}

	private void restoreAnchor() {
		restoring = true;
		// anchorPage is 1-based, hence child anchorPage - 1. The restoring flag stops
		// onScrollChanged from replacing the anchor with a position the clamp may have cut short.
		scrollTo(0, clampScrollPosition(column.getChildAt(anchorPage - 1).getTop() + anchorOffset));
		restoring = false;
	}

	/**
	 * The page (1-based) under the vertical middle of the view; 0 without pages.
	 */
	public int getCurrentPage() {
		// The middle of the visible area in content coordinates: scroll 1000 in a 600-high view
		// tests 1300.
		return getPageAt(getScrollY() + getHeight() / 2);
	}

	/**
	 * The page (1-based) at the content position y; 0 without pages.
	 */
	public int getPageAt(int y) {
		int count = column.getChildCount();
		for (int i = 0; i < count; i++) {
			// Returns the first page whose bottom lies below y, so a y on a boundary belongs to
			// the next page: with bottoms 500 and 900, y = 500 gives page 2. A y past every page
			// gives the last page, and no pages give 0.
			if (y < column.getChildAt(i).getBottom()) {
				return i + 1;
			}
		}
		return count;
	}

	public int clampScrollPosition(int y) {
		// The largest scroll puts the content's end at the view's bottom: content 2000 in a
		// 600-high view allows 0..1400, and content shorter than the view allows only 0.
		int max = Math.max(0, contentHeight - getHeight());
		return Math.max(0, Math.min(y, max));
	}

	public void setScrollOffset(int offset) {
		scrollTo(0, clampScrollPosition(offset));
	}

	public void reset() {
		// Restores the placeholders and scrolls to the top; when the position changes,
		// onScrollChanged moves the anchor to page 1.
		for (int i = 0; i < column.getChildCount(); i++) {
			((TextView) column.getChildAt(i)).setText("Page " + (i + 1) + " ...");
		}
		scrollTo(0, 0);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// User scrolls move the anchor and restoring scrolls do not. For the offset, scroll 1200
		// within a page starting at 1000 gives an anchor offset of 200.
		if (!restoring && column.getChildCount() > 0) {
			anchorPage = getPageAt(t);
			anchorOffset = t - column.getChildAt(anchorPage - 1).getTop();
		}
		// Checked on every scroll, restored or not, and reported only when the middle page
		// changes.
		int page = getCurrentPage();
		if (page != lastPage) {
			lastPage = page;
			layout.notifyPageChanged(page);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The column gets the exact width and unlimited height, so contentHeight is the full
		// height of all pages.
		column.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		contentHeight = column.getMeasuredHeight();
		// Under an unspecified height the view is as tall as its content; under EXACTLY or AT_MOST
		// it takes the full offered size.
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? contentHeight
				: MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The column is placed at the top left at its full content height, and scrolling shows
		// different parts of it.
		column.layout(0, 0, r - l, contentHeight);
		// Every layout, changed or not, scrolls back to the anchor.
		if (column.getChildCount() > 0) {
			restoreAnchor();
		}
	}
}
