package com.solvalio.views.bookmarkslist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solvalio.activities.viewer.ViewerActivity;
import com.solvalio.android.common.PageLocation;

import java.util.Vector;

/**
 * Wraps the caller's Vector without copying it, so edits made through getItems() show up here
 * after notifyDataSetChanged.
 */
public class BookmarksAdapter extends BaseAdapter {

	/**
	 * The bookmarks
	 */
	private Vector<PageLocation> items;

	/**
	 * The activity context
	 */
	private Context context;

	/**
	 * The reference to the ListView
	 */
	private BookmarksListView host;

	/**
	 * Create a new adapter to populate the bookmarks list view
	 * 
	 * @param bookmarks
	 * @param context
	 * @param host
	 */
	public BookmarksAdapter(Vector<PageLocation> bookmarks, Context context, BookmarksListView host) {
		this.items = bookmarks;
		this.context = context;
		this.host = host;
	}

	/**
	 * Get the bookmarks
	 * 
	 * @return
	 */
	public Vector<PageLocation> getItems() {
		return items;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift when an earlier bookmark is removed.
		return position;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BookmarksListRow row;

		if (convertView == null) {
			row = new BookmarksListRow(context);
		} else {
			// Recycled views must be rows created by this adapter, or the cast fails.
			row = (BookmarksListRow) convertView;
		}

		// Set the text
		row.titleText.setText(items.get(position).toString().trim());

		// Paint rows based on the background color scheme
		// The selected row uses the selection background
		if (position == host.getSelectedPosition()) {
			row.setBackgroundResource(ViewerActivity.backgroundColors[2]);
		} else if (position % 2 == 0) {
			row.setBackgroundColor(ViewerActivity.backgroundColors[0]);
		} else {
			row.setBackgroundColor(ViewerActivity.backgroundColors[1]);
		}

		return row;
	}

}
