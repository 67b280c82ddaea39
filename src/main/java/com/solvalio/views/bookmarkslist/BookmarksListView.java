package com.solvalio.views.bookmarkslist;

import android.app.Activity;
import android.content.Context;

import com.solvalio.activities.viewer.ViewerStrings;
import com.solvalio.android.destinations.DocumentSnapshot;
import com.solvalio.android.common.PageLocation;
import com.solvalio.android.pdf.io.FileDocument;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.viewer.gesture.Viewer;
import com.solvalio.viewer.gesture.ViewerController;
import com.solvalio.views.ScrollableListView;

import java.util.Vector;

/**
 * The list view to display the saved bookmarks for a specific document
 */
public class BookmarksListView extends ScrollableListView {

	/**
	 * The adapter to populate the view
	 */
	private BookmarksAdapter adapter;

	/**
	 * The reference to the viewer
	 */
	private Viewer viewer;

	public BookmarksListView(Context context, Viewer viewer) {
		super(context);
		this.viewer = viewer;
		setDrawSelectorOnTop(false);
		// Every other method uses adapter, so they must only run while a document is set.
		setDocument(viewer.getSnapshot());
	}

	/**
	 * Save the bookmarks for the documents
	 */
	private void saveBookmarks() {
		// Save the bookmarks to file
		String inputFile = ((FileDocument) viewer.getSnapshot().getDocument()).getPath();
		// With no path, changes stay in memory and are not written.
		if (inputFile != null) {
			ViewerController.saveLocations(inputFile, adapter.getItems(), getContext());
		}
	}

	/**
	 * Change the title for a bookmark
	 * 
	 * @param bookmarkPosition
	 * @param newBookmarkTitle
	 */
	public void renameBookmark(int bookmarkPosition, String newBookmarkTitle) {
		adapter.getItems().get(bookmarkPosition).setTitle(newBookmarkTitle);
		// The list is refreshed before saving, so it shows the new title even when saving is
		// skipped.
		adapter.notifyDataSetChanged();
		saveBookmarks();
	}

	/**
	 * Update the bookmarks list view for the supplied document
	 * 
	 * @param snapshot
	 */
	public void setDocument(DocumentSnapshot snapshot) {
		if (snapshot == null) {
			adapter = null;
		} else {
			// Retrieve the bookmarks
			String inputFile = "";
			if (snapshot.getDocument() instanceof FileDocument) {
				inputFile = ((FileDocument) snapshot.getDocument()).getPath();
			}

			Vector<PageLocation> bookmarks = null;

			if (!ViewerUtils.isEmpty(inputFile)) {
				bookmarks = ViewerController.getSavedLocations(inputFile, getContext());
			}

			// A missing store gives an empty list, so the adapter never holds a null Vector.
			if (bookmarks == null) {
				bookmarks = new Vector<PageLocation>();
			}

			adapter = new BookmarksAdapter(bookmarks, getContext(), this);
		}

		// A null adapter empties the list when there is no document.
		setAdapter(adapter);
	}

	/**
	 * Add a new bookmark
	 * 
	 * @param newLocation
	 */
	public void addBookmark(PageLocation newLocation) {
		// At most 100 bookmarks; any further one shows a message and is not added.
		if (adapter.getItems().size() >= 100) {
			ViewerUtils.showMessage((Activity) getContext(), getContext().getString(ViewerStrings.bookmarkLimitMessage));
		} else {
			adapter.getItems().add(newLocation);
			adapter.notifyDataSetChanged();

			// Select the newly added bookmark
			setSelectedPosition(adapter.getCount() - 1);
			scrollToPosition(getSelectedPosition());

			saveBookmarks();
		}
	}

	/**
	 * Remove a bookmark
	 * 
	 * @param position
	 *            The position of the bookmark that we want to delete
	 */
	public void removeBookmark(int position) {
		// Positions outside the list are ignored.
		if (position > -1 && position < adapter.getItems().size()) {
			if (position == selectedPosition) {
				selectedPosition = -1;
			}

			adapter.getItems().remove(position);
			adapter.notifyDataSetChanged();

			saveBookmarks();
		}
	}

	/**
	 * Retrieve a bookmark
	 * 
	 * @param position
	 * @return
	 */
	public PageLocation getBookmark(int position) {
		// A position outside the list throws from the Vector.
		return (PageLocation) adapter.getItem(position);
	}

}
