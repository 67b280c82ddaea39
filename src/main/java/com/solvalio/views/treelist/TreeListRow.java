/*
 * One reusable outline row built in code: a fixed-width expander text followed by the title, with
 * left padding that grows with depth. bind points the row at a node and refreshes its text. A
 * click on the expander calls back into the owning tree to toggle that node.
 */
package com.solvalio.views.treelist;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvalio.viewer.util.ViewerUtils;

/**
 * Row of the outline tree: an expander for nodes with children, then the title, indented by depth.
 */
public class TreeListRow extends LinearLayout implements View.OnClickListener {
	public OutlineItem item;
	private final OutlineTree tree;
	private final TextView expander;
	private final TextView title;

	TreeListRow(OutlineTree tree, Context context) {
		super(context);
		this.tree = tree;
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.CENTER_VERTICAL);
		int padding = ViewerUtils.dipToPixels(8, context);

		expander = new TextView(context);
		expander.setTextColor(0xff000000);
		expander.setGravity(Gravity.CENTER);
		expander.setPadding(padding, padding, padding, padding);
		expander.setMinWidth(ViewerUtils.dipToPixels(32, context));
		expander.setOnClickListener(this);
		addView(expander);

		title = new TextView(context);
		title.setTextColor(0xff000000);
		title.setPadding(0, padding, padding, padding);
		addView(title);
	}

	void bind(OutlineItem item) {
		this.item = item;
		// The indent grows by 16 per level before conversion, so level 2 passes 32; the padding is
		// on the row, so it shifts both views.
		setPadding(ViewerUtils.dipToPixels(16 * item.level, getContext()), 0, 0, 0);
		// Asking for children creates them if that has not happened yet, so binding a row builds
		// that node's child list.
		boolean hasChildren = !item.getChildren().isEmpty();
		expander.setText(hasChildren ? (item.expanded ? "-" : "+") : "");
		// Leaf rows make the expander unclickable, so a tap on it does not toggle anything.
		expander.setClickable(hasChildren);
		title.setText(item.bookmark.getTitle());
	}

	@Override
	public void onClick(View v) {
		tree.toggle(item);
	}
}
