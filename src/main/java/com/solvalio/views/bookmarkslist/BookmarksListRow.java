/*
 * A list row with one black text view padded 10dp on every side and centred vertically.
 * AbsListView layout params make the row fill the list's width and wrap its height.
 */
package com.solvalio.views.bookmarkslist;

import android.content.Context;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvalio.viewer.util.ViewerUtils;

/**
 * Row of the bookmarks list: the bookmark's title.
 */
public class BookmarksListRow extends LinearLayout {
	TextView titleText;

	public BookmarksListRow(Context context) {
		super(context);
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.CENTER_VERTICAL);
		int padding = ViewerUtils.dipToPixels(10, context);
		titleText = new TextView(context);
		titleText.setTextColor(0xff000000);
		titleText.setPadding(padding, padding, padding, padding);
		addView(titleText);
	}
}
