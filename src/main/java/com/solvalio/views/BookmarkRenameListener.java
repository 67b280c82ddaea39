/*
 * Gives the bookmark at the stored position the text in the rename field when OK is pressed.
 */
package com.solvalio.views;

import android.content.DialogInterface;
import android.widget.EditText;

import com.solvalio.views.bookmarkslist.BookmarksListView;

/**
 * OK of the rename dialog: the bookmark takes the typed title.
 */
class BookmarkRenameListener implements DialogInterface.OnClickListener {
	private final BookmarksListView bookmarks;
	private final int position;
	private final EditText input;

	BookmarkRenameListener(BookmarksListView bookmarks, int position, EditText input) {
		this.bookmarks = bookmarks;
		this.position = position;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The text is read at click time, not when the dialog opened; an empty field is passed on
		// as an empty title.
		bookmarks.renameBookmark(position, input.getText().toString());
	}
}
