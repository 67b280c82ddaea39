/*
 * Carries one finished search, with its page number (or -1), the match rectangles and the
 * direction, from the search thread to TextSearch.onPageFound. It does this by being run on the UI
 * thread.
 */
package com.solvalio.viewer.utils;

import android.graphics.RectF;

import java.util.List;

/**
 * Hands a finished page search to the text search on the UI thread.
 */
class SearchResultTask implements Runnable {

	private final TextSearch search;
	private final SearchTask task;
	private final int page;
	private final List<RectF> hits;
	private final SearchDirection direction;

	SearchResultTask(TextSearch search, SearchTask task, int page, List<RectF> hits, SearchDirection direction) {
		this.search = search;
		this.task = task;
		this.page = page;
		this.hits = hits;
		this.direction = direction;
	}

	@Override
	public void run() {
		// The task is passed back so TextSearch can compare it with its current task and drop
		// results from a search that was replaced or cancelled.
		search.onPageFound(task, page, hits, direction);
	}
}
