/*
 * Carries out the choice from the bookmark action dialog; the position is captured when the dialog
 * opens and used as is when the choice arrives.
 */
package com.solvalio.views;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.solvalio.activities.viewer.ViewerStrings;
import com.solvalio.views.bookmarkslist.BookmarksListView;

/**
 * Long-press choice on a bookmark: the first item asks for a new title, the second removes it.
 */
class BookmarkActionListener implements DialogInterface.OnClickListener {
	private final BookmarksListView bookmarks;
	private final int position;

	BookmarkActionListener(BookmarksListView bookmarks, int position) {
		this.bookmarks = bookmarks;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			// Rename opens a second dialog with a single-line field filled with the current title;
			// OK goes to BookmarkRenameListener and cancel only closes it.
			EditText input = new EditText(bookmarks.getContext());
			input.setSingleLine(true);
			input.setText(bookmarks.getBookmark(position).toString());
			new AlertDialog.Builder(bookmarks.getContext()).setTitle(ViewerStrings.renameMessage).setView(input)
					.setPositiveButton(android.R.string.ok, new BookmarkRenameListener(bookmarks, position, input))
					.setNegativeButton(android.R.string.cancel, null).show();
		} else {
			// Any item other than 0 removes the bookmark.
			bookmarks.removeBookmark(position);
		}
	}
}
