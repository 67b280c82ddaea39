package com.solvalio.views;

import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.solvalio.android.destinations.DocumentSnapshot;
import com.solvalio.viewer.gesture.Viewer;
import com.solvalio.views.bookmarkslist.BookmarksListView;

/**
 * Tab content with the document's saved bookmarks; a tap goes to the bookmark's page.
 */
public class AnnotationsPane extends FrameLayout implements AdapterView.OnItemClickListener {
	private final NavigationTab navigationTab;
	private final Viewer viewer;
	private final BookmarksListView bookmarks;

	public AnnotationsPane(NavigationTab navigationTab, Viewer viewer) {
		super(navigationTab.getContext());
		this.navigationTab = navigationTab;
		this.viewer = viewer;
		bookmarks = new BookmarksListView(navigationTab.getContext(), viewer);
		bookmarks.setOnItemClickListener(this);
		addView(bookmarks);
	}

	public void refresh() {
		bookmarks.invalidateViews();
	}

	public void setDocument(DocumentSnapshot document) {
		bookmarks.setDocument(document);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		bookmarks.setSelectedPosition(position);
		viewer.goToPage(bookmarks.getBookmark(position).getPageIndex() + 1);
		navigationTab.exitFullScreenIfNeeded();
	}
}
