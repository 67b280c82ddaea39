/*
 * Builds one list row in code: an icon with padding on its right, then a column of a larger name
 * text over a smaller details text. The views are package-visible fields so that the adapter can
 * fill them directly.
 */
package com.solvalio.viewer.filechooser;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of the file list: icon, then name over details.
 */
class FileRowView extends LinearLayout {

	final ImageView iconView;
	final TextView nameView;
	final TextView detailsView;

	FileRowView(FileListAdapter adapter, Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// The padding is six density-independent pixels, so at density 2.0 it is round(12.0) = 12
		// pixels on every side.
		int pad = Math.round(6 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);

		iconView = new ImageView(context);
		iconView.setPadding(0, 0, pad, 0);
		addView(iconView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		nameView = new TextView(context);
		nameView.setTextSize(16);
		detailsView = new TextView(context);
		detailsView.setTextSize(12);
		texts.addView(nameView);
		texts.addView(detailsView);
		// A width of 0 with weight 1 lets the text column take all the width the icon leaves.
		addView(texts, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}
}
