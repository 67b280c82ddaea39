/*
 * Lays out the add button above a BookmarksListView in one vertical column and wires both to this
 * pane. The add button reads the current location from the ViewerActivity, while row taps and long
 * presses act on the list's bookmark at that position. The list needs a document through
 * setDocument before its rows mean anything.
 */
package com.solvalio.views;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solvalio.activities.viewer.ViewerActivity;
import com.solvalio.activities.viewer.ViewerStrings;
import com.solvalio.android.common.PageLocation;
import com.solvalio.android.destinations.DocumentSnapshot;
import com.solvalio.viewer.gesture.Viewer;
import com.solvalio.views.bookmarkslist.BookmarksListView;

/**
 * Tab content with the document's saved bookmarks; a tap goes to the bookmark's page, a long
 * press renames or removes it, and the button above the list adds the current location.
 */
public class AnnotationsPane extends FrameLayout implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener {
	private final NavigationTab navigationTab;
	private final Viewer viewer;
	private final BookmarksListView bookmarks;

	/**
	 * The NavigationTab's context is used throughout, and onClick casts it to ViewerActivity, so
	 * the tab must live in that activity.
	 */
	public AnnotationsPane(NavigationTab navigationTab, Viewer viewer) {
		super(navigationTab.getContext());
		this.navigationTab = navigationTab;
		this.viewer = viewer;
		LinearLayout column = new LinearLayout(getContext());
		column.setOrientation(LinearLayout.VERTICAL);
		Button addButton = new Button(getContext());
		addButton.setText(ViewerStrings.addBookmark);
		addButton.setOnClickListener(this);
		column.addView(addButton);
		bookmarks = new BookmarksListView(navigationTab.getContext(), viewer);
		bookmarks.setOnItemClickListener(this);
		bookmarks.setOnItemLongClickListener(this);
		column.addView(bookmarks);
		addView(column);
	}

	/**
	 * Redraws the visible rows without reading the bookmarks again.
	 */
	public void refresh() {
		bookmarks.invalidateViews();
	}

	public void setDocument(DocumentSnapshot document) {
		bookmarks.setDocument(document);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row is marked first so the adapter paints it as selected.
		bookmarks.setSelectedPosition(position);
		// Stored page indexes start at 0 and goToPage gets the index plus one, so a bookmark on
		// index 0 opens page 1.
		viewer.goToPage(bookmarks.getBookmark(position).getPageIndex() + 1);
		navigationTab.exitFullScreenIfNeeded();
	}

	/**
	 * Adds the location shown now as a bookmark titled by its page number.
	 */
	@Override
	public void onClick(View v) {
		PageLocation location = ((ViewerActivity) getContext()).getCurrentLocation(viewer.getScale());
		// A null location adds nothing; otherwise the title is the 1-based page number, so index 4
		// gives a title built from 5.
		if (location != null) {
			location.setTitle(getContext().getString(ViewerStrings.bookmarkTitle, location.getPageIndex() + 1));
			bookmarks.addBookmark(location);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The order matters: BookmarkActionListener treats item 0 as rename and any other item as
		// remove.
		String[] actions = { getContext().getString(ViewerStrings.renameLabel), getContext().getString(ViewerStrings.removeLabel) };
		new AlertDialog.Builder(getContext()).setTitle(bookmarks.getBookmark(position).toString())
				.setItems(actions, new BookmarkActionListener(bookmarks, position)).show();
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
