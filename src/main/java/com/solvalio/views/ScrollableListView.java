/*
 * A ListView that keeps its own selected row index, apart from ListView's selection; -1 means
 * none.
 */
package com.solvalio.views;

import android.content.Context;
import android.widget.ListView;

/**
 * List that remembers one selected row, which the adapter paints; -1 means none.
 */
public class ScrollableListView extends ListView {
	protected int selectedPosition = -1;

	public ScrollableListView(Context context) {
		super(context);
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		// Rows are redrawn so the adapter can paint the new selected row.
		invalidateViews();
	}

	public void scrollToPosition(int position) {
		// This only scrolls; selectedPosition is left unchanged.
		setSelection(position);
	}
}
