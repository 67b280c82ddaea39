/*
 * Row or column of icon tabs that draws a full-length separator along its bottom or right edge and
 * an indicator bar beside the selected tab. addTab appends the icon view and its content factory
 * together, so a tab's position, its view tag and its getTabFactory index agree; clicks go to the
 * tab host. The separator is placed on each measure, and the indicator on setSelectedIndex or at
 * layout while its bounds are empty.
 */
package com.solvalio.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TabHost.TabContentFactory;

import com.solvalio.activities.viewer.ViewerDrawables;
import com.solvalio.viewer.util.ViewerUtils;

import java.util.Vector;

public class BiDirTabLayout extends LinearLayout {
	private int separatorThickness;

	private Drawable separator;
	private Drawable indicator;
	private Vector<TabContentFactory> tabFactories;
	/**
	 * -1 means no tab is selected, so no indicator bounds are set.
	 */
	private int selectedIndex = -1;

	private LayoutParams horizontalParams;
	private LayoutParams verticalParams;
	private int indicatorThickness;

	public BiDirTabLayout(Context context, int orientation) {
		super(context);

		setOrientation(orientation);

		tabFactories = new Vector<TabContentFactory>();

		separatorThickness = ViewerUtils.dpToPx(1, context);
		indicatorThickness = ViewerUtils.dpToPx(5, context);
	}

	@SuppressWarnings("deprecation")
	private void styleTab(View tab) {
		tab.setBackgroundResource(ViewerDrawables.tab_background);

		if (getOrientation() == HORIZONTAL)
			tab.setLayoutParams(getHorizontalParams());
		else
			tab.setLayoutParams(getVerticalParams());
	}

	/**
	 * The bar sits along the bottom edge under the selected child, or along the right edge beside
	 * it when vertical; with measured height 48 and thickness 10 px the horizontal bar covers 38
	 * to 48. Out-of-range indexes keep the old bounds.
	 */
	private void layoutIndicator() {
		if (selectedIndex > -1 && selectedIndex < getChildCount()) {
			if (getOrientation() == HORIZONTAL)
				indicator
						.setBounds(getChildAt(selectedIndex).getLeft(),
								getMeasuredHeight() - indicatorThickness,
								getChildAt(selectedIndex).getRight(),
								getMeasuredHeight());
			else
				indicator
						.setBounds(getMeasuredWidth() - indicatorThickness,
								getChildAt(selectedIndex).getTop(),
								getMeasuredWidth(),
								getChildAt(selectedIndex).getBottom());
		}
	}

	private void layoutSeparator() {
		if (getOrientation() == HORIZONTAL)
			separator.setBounds(0, getMeasuredHeight()
					- separatorThickness, getMeasuredWidth(),
					getMeasuredHeight());
		else
			separator.setBounds(getMeasuredWidth()
					- separatorThickness, 0, getMeasuredWidth(),
					getMeasuredHeight());
	}

	/**
	 * One params object is created once and shared by every horizontal tab; weight 1 splits
	 * leftover width evenly among them.
	 */
	private LayoutParams getHorizontalParams() {
		if (horizontalParams == null) {
			horizontalParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

			horizontalParams.weight = 1;
		}

		return horizontalParams;
	}

	private LayoutParams getVerticalParams() {
		if (verticalParams == null) {
			verticalParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			verticalParams.weight = 1;
		}

		return verticalParams;
	}

	public TabContentFactory getTabFactory(int tabPosition) {
		return tabFactories.get(tabPosition);
	}

	public void refreshIndicator() {
		layoutIndicator();
		invalidate();
	}

	public void addTab(int iconRes, TabContentFactory factory, BiDirTabHost tabHost) {
		ImageView iv = new ImageView(getContext());
		iv.setScaleType(ScaleType.CENTER);
		iv.setImageResource(iconRes);
		iv.setOnClickListener(tabHost);
		iv.setTag(getChildCount());
		styleTab(iv);
		addView(iv);

		tabFactories.add(factory);
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		refreshIndicator();
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		separator.draw(canvas);
		indicator.draw(canvas);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// Repositions only while the indicator has no area, which covers a selection made before
		// the children were laid out; later child moves need refreshIndicator.
		if (indicator.getBounds().width() == 0
				|| indicator.getBounds().height() == 0)
			layoutIndicator();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The separator reads the measured size, so it is placed after super.onMeasure.
		layoutSeparator();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setOrientation(int orientation) {
		super.setOrientation(orientation);

		// Fresh drawables are loaded on every call, dropping earlier indicator bounds, and
		// existing tabs are restyled; the constructor calls this, so both exist before any draw or
		// layout.
		indicator = getResources().getDrawable(ViewerDrawables.tab_line);
		separator = getResources().getDrawable(ViewerDrawables.tab_line);

		for (int i = 0; i < getChildCount(); i++)
			styleTab(getChildAt(i));
	}
}
