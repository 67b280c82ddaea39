/*
 * Builds the row once in the constructor: an icon on the left and a vertical column with a black
 * title over a one-line subtitle. Callers fill the package-visible fields. The row is indented 40
 * dp on the left and padded 6 dp elsewhere.
 */
package com.solvalio.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvalio.viewer.util.ViewerUtils;

/**
 * Row of the comments list: the annotation's icon, its title and a description below it.
 */
class AnnotationItemView extends LinearLayout {
	TextView title;
	TextView subtitle;
	ImageView icon;
	final AnnotationListAdapter adapter;

	AnnotationItemView(AnnotationListAdapter adapter, Context context) {
		super(context);
		this.adapter = adapter;
		// List-view layout params because the row is a list item: full width, height of its
		// content.
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.CENTER_VERTICAL);
		int padding = ViewerUtils.dipToPixels(6, context);
		setPadding(ViewerUtils.dipToPixels(40, context), padding, padding, padding);

		icon = new ImageView(context);
		addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		// The padding adds a 6 dp gap between the icon and the text column.
		texts.setPadding(padding, 0, 0, 0);
		title = new TextView(context);
		// Opaque black title text.
		title.setTextColor(0xff000000);
		subtitle = new TextView(context);
		// The subtitle is kept to one line while the title may wrap.
		subtitle.setSingleLine(true);
		texts.addView(title);
		texts.addView(subtitle);
		addView(texts, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
}
