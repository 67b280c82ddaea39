/*
 * Runs on its own thread and visits at most every page once. It starts at fromPage and moves by
 * one page in the chosen direction, wrapping past either end. It stops at the first page whose
 * findText returns a non-empty list. Unless the task was cancelled, it then posts a
 * SearchResultTask to the viewer's activity on the UI thread, holding that page (or -1) and its
 * hits. TextSearch creates the task and may call cancel from the UI thread at any time.
 */
package com.solvalio.viewer.utils;

import android.graphics.RectF;
import android.util.Log;

import com.solvalio.android.destinations.DocumentSnapshot;

import java.util.List;

/**
 * Looks for the text page by page from a start page in one direction, wrapping around once, and
 * reports the first page with matches to the search on the UI thread.
 */
class SearchTask implements Runnable {

	private final TextSearch search;
	private final DocumentSnapshot document;
	private final String text;
	private final int fromPage;
	private final SearchDirection direction;
	/**
	 * Volatile because cancel is called on the UI thread while run reads the flag on the search
	 * thread, before each page and before posting.
	 */
	private volatile boolean cancelled;

	SearchTask(TextSearch search, DocumentSnapshot document, String text, int fromPage, SearchDirection direction) {
		this.search = search;
		this.document = document;
		this.text = text;
		this.fromPage = fromPage;
		this.direction = direction;
	}

	void cancel() {
		cancelled = true;
	}

	boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void run() {
		int count = document.getPageCount();
		int step = direction == SearchDirection.FORWARD ? 1 : -1;
		int found = -1;
		List<RectF> hits = null;
		for (int i = 0; i < count && !cancelled; i++) {
			// Double modulo keeps the page in 0..count-1 even when Java's remainder is negative.
			// For example, with count 10, fromPage 2 and BACKWARD, i=3 gives (2-3)%10 = -1, then
			// (-1+10)%10 = 9. A fromPage equal to count wraps to 0.
			int page = ((fromPage + i * step) % count + count) % count;
			try {
				hits = document.getPage(page).findText(text);
			} catch (Exception e) {
				Log.e("TextSearch", Log.getStackTraceString(e));
				hits = null;
			}
			if (hits != null && hits.size() > 0) {
				found = page;
				break;
			}
		}
		// When nothing is found, found stays -1 and hits holds whatever the last page returned.
		// This also happens when the document has zero pages. The receiver ignores hits in that
		// case.
		if (!cancelled) {
			search.viewer.getActivity().runOnUiThread(new SearchResultTask(search, this, found, hits, direction));
		}
	}
}
