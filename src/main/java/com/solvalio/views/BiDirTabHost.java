/*
 * Keeps a tab strip and one content frame inside a LinearLayout whose orientation crosses the
 * strip's. A click on a strip view, or a direct selectTab call, asks that tab's factory for its
 * view and puts it alone in the frame. The chosen index goes to ViewerSettings.navPanelLastTab,
 * which NavigationTabInit reads back.
 */
package com.solvalio.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost.TabContentFactory;

import com.solvalio.settings.ViewerSettings;
import com.solvalio.viewer.util.ViewerUtils;

/**
 * A strip of icon tabs beside a content frame. Edge 0 puts a horizontal strip above the content,
 * edge 1 a vertical strip to its left. The chosen tab is remembered in the settings.
 */
public class BiDirTabHost extends LinearLayout implements View.OnClickListener {
	private final BiDirTabLayout strip;
	private final FrameLayout content;
	private final int stripSize;

	public BiDirTabHost(Context context, int edge) {
		super(context);
		// The strip's thickness across its own axis is fixed at 48dp.
		stripSize = ViewerUtils.dpToPx(48, context);
		strip = new BiDirTabLayout(context, edge);
		content = new FrameLayout(context);
		addView(strip);
		addView(content);
		setEdge(edge);
	}

	public void addTab(int iconRes, TabContentFactory factory) {
		strip.addTab(iconRes, factory, this);
	}

	/**
	 * Builds the tab's content at once, so callers can use it right after this returns.
	 */
	public void selectTab(int index) {
		strip.setSelectedIndex(index);
		View view = strip.getTabFactory(index).createTabContent(String.valueOf(index));
		// A factory may hand back a view already shown here; it is then left in place rather than
		// removed and added again.
		if (view.getParent() != content) {
			content.removeAllViews();
			// addView fails for a view that still has a parent, so it is first detached from any
			// other container.
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			content.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		ViewerSettings.navPanelLastTab = index;
	}

	public void setEdge(int edge) {
		strip.setOrientation(edge);
		// Edge HORIZONTAL (0) stacks a horizontal strip above the content, so the host runs
		// vertically; any other edge places them side by side.
		setOrientation(edge == HORIZONTAL ? VERTICAL : HORIZONTAL);
		if (edge == HORIZONTAL) {
			strip.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, stripSize));
			// Zero size with weight 1 lets the content take all the space the strip leaves.
			content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		} else {
			strip.setLayoutParams(new LayoutParams(stripSize, LayoutParams.MATCH_PARENT));
			content.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
	}

	@Override
	public void onClick(View v) {
		// Each strip view must carry its tab index as an Integer tag.
		selectTab((Integer) v.getTag());
	}
}
