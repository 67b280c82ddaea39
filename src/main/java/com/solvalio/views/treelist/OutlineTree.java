/*
 * Flattens the document outline into the rows that are currently visible. setOutline wraps each
 * top bookmark as a depth-0 OutlineItem and rebuilds rows. A toggle from a row flips one node,
 * rebuilds rows by a depth-first walk and remaps the selection. The adapter reads rows directly,
 * so rows must be rebuilt before every change notice.
 */
package com.solvalio.views.treelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.solvalio.activities.viewer.ViewerActivity;
import com.solvalio.android.pdf.DocumentOutline;

import java.util.ArrayList;
import java.util.List;

/**
 * The document outline as a list of its visible nodes: a node's children follow it while it is
 * expanded. Without an outline the list has no adapter.
 */
public class OutlineTree extends ListView {
	private final List<OutlineItem> roots = new ArrayList<OutlineItem>();
	private final List<OutlineItem> rows = new ArrayList<OutlineItem>();
	private int selectedRow = -1;
	private RowAdapter adapter;

	public OutlineTree(Context context) {
		super(context);
	}

	public void setOutline(DocumentOutline outline) {
		roots.clear();
		selectedRow = -1;
		if (outline == null) {
			adapter = null;
		} else {
			for (DocumentOutline child : outline.getChildren()) {
				roots.add(new OutlineItem(child, 0));
			}
			adapter = new RowAdapter();
		}
		rebuildRows();
		setAdapter(adapter);
	}

	/**
	 * -1 clears the selection.
	 */
	public void setSelectedRow(int row) {
		selectedRow = row;
		invalidateViews();
	}

	void toggle(OutlineItem item) {
		// The selected node is captured before the rows change, because its index can shift: with
		// row 3 selected, expanding row 1 with two children moves it to row 5. If the node ends up
		// hidden under a collapsed parent, indexOf gives -1 and the selection clears.
		OutlineItem selected = selectedRow >= 0 && selectedRow < rows.size() ? rows.get(selectedRow) : null;
		item.expanded = !item.expanded;
		rebuildRows();
		selectedRow = rows.indexOf(selected);
		adapter.notifyDataSetChanged();
	}

	private void rebuildRows() {
		rows.clear();
		for (OutlineItem root : roots) {
			addVisible(root);
		}
	}

	/**
	 * Depth-first, parent before children, and children only while expanded, so the children of a
	 * collapsed node are never created here.
	 */
	private void addVisible(OutlineItem item) {
		rows.add(item);
		if (item.expanded) {
			for (OutlineItem child : item.getChildren()) {
				addVisible(child);
			}
		}
	}

	private class RowAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TreeListRow row = convertView instanceof TreeListRow ? (TreeListRow) convertView : new TreeListRow(OutlineTree.this, getContext());
			row.bind(rows.get(position));
			if (position == selectedRow) {
				// Both branches set the background on every bind because rows are recycled;
				// otherwise an old highlight would stay on a reused row.
				row.setBackgroundResource(ViewerActivity.backgroundColors[2]);
			} else {
				row.setBackgroundColor(ViewerActivity.backgroundColors[0]);
			}
			return row;
		}
	}
}
