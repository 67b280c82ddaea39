/*
 * Runs one search at a time over the viewer's document and keeps which page's matches are shown
 * and which match is current. start, findNext and findPrevious either move within the current
 * page's hits or launch a new SearchTask on a daemon thread. Each new search first cancels the
 * previous one. Results come back through onPageFound on the UI thread. Only the task still stored
 * in task is accepted, so late results from replaced searches are dropped. Showing a match sets
 * the highlights on its PageView and scrolls the layout to that rectangle.
 */
package com.solvalio.viewer.utils;

import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.LinearLayout;

import com.solvalio.android.destinations.DocumentSnapshot;
import com.solvalio.viewer.gesture.Viewer;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.viewer.views.PageView;

import java.util.List;

/**
 * Finds a text page by page off the UI thread, starting at the current page and wrapping around
 * once. The current match is highlighted on its page and scrolled into view.
 */
public class TextSearch implements SearchSession {

	final Viewer viewer;
	private final String text;
	private final SearchDirection direction;
	private final LinearLayout searchRow;
	private final DocumentSnapshot document;

	/** Page of the matches shown, or -1. */
	private int page = -1;
	/**
	 * Match rectangles on page in page units; hitIndex selects the current one. Both are only
	 * meaningful while page is not -1.
	 */
	private List<RectF> hits;
	private int hitIndex;
	/**
	 * The search in flight, or null once its result arrived or it was cancelled.
	 */
	private SearchTask task;

	public TextSearch(Viewer viewer, String text, SearchDirection direction, LinearLayout searchRow) {
		this.viewer = viewer;
		this.text = text;
		this.direction = direction;
		this.searchRow = searchRow;
		this.document = viewer.getDocument();
	}

	@Override
	public void start() {
		// Subtracts one from the viewer's current page number and never goes below page 0.
		int current = Math.max(viewer.getCurrentPage() - 1, 0);
		search(current, direction);
	}

	@Override
	public void findNext() {
		if (hits != null && hitIndex + 1 < hits.size()) {
			showHit(hitIndex + 1);
		} else {
			// Past the last hit, the search restarts on the following page, or at page 0 when
			// nothing is shown. Going past the last page wraps through SearchTask's modulo.
			search(page == -1 ? 0 : page + 1, SearchDirection.FORWARD);
		}
	}

	@Override
	public void findPrevious() {
		if (hits != null && hitIndex > 0) {
			showHit(hitIndex - 1);
		} else {
			// Before the first hit, the search goes to the preceding page. From page 0 this passes
			// -1, which SearchTask wraps to the last page.
			search(page == -1 ? 0 : page - 1, SearchDirection.BACKWARD);
		}
	}

	private void search(int fromPage, SearchDirection dir) {
		// Cancelling first means only the newest task can match task in onPageFound.
		cancel();
		task = new SearchTask(this, document, text, fromPage, dir);
		Thread t = new Thread(task, "textsearch");
		// A daemon thread does not keep the process alive if a search is still running.
		t.setDaemon(true);
		t.start();
	}

	/**
	 * Called on the UI thread with the first page holding a match, or -1 when there is none.
	 */
	void onPageFound(SearchTask from, int foundPage, List<RectF> found, SearchDirection dir) {
		// Drops results from a task that was replaced or cancelled after it posted.
		if (from != task || from.isCancelled()) {
			return;
		}
		// Clearing task here makes a later cancel a no-op for the finished search.
		task = null;
		if (foundPage < 0) {
			// On no match, the previous highlights and position are left as they were.
			ViewerUtils.showToast(searchRow.getContext(), "\"" + text + "\" not found");
			return;
		}
		clearHighlights();
		page = foundPage;
		hits = found;
		// Forward shows the first match on the new page, backward the last. With 3 hits going
		// backward, index 2 is shown.
		showHit(dir == SearchDirection.FORWARD ? 0 : found.size() - 1);
	}

	private void showHit(int index) {
		hitIndex = index;
		PageView pv = viewer.getPageLayout().getPageView(page);
		pv.setSearchHits(hits, hitIndex);
		// A copy of the hit is passed, so the stored rectangle is not the object handed to the
		// layout.
		viewer.getPageLayout().scrollToRect(page, new RectF(hits.get(hitIndex)), new Rect());
	}

	private void clearHighlights() {
		// Range check skips the PageView lookup when the shown page is no longer within the
		// layout's page count.
		if (page >= 0 && page < viewer.getPageLayout().getPageCount()) {
			viewer.getPageLayout().getPageView(page).setSearchHits(null, -1);
		}
		page = -1;
		hits = null;
	}

	@Override
	public void cancel() {
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	@Override
	public void clear() {
		cancel();
		clearHighlights();
	}

	@Override
	public String getSearchText() {
		return text;
	}

	@Override
	public DocumentSnapshot getDocument() {
		return document;
	}
}
