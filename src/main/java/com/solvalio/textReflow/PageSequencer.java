/*
 * Holds the 0-based page indices not yet reflowed in a sorted set. next removes the first pending
 * page at or after the focus, or the last one before it when none is left after the focus. The
 * methods that touch the set or the focus are synchronized, because the reflow thread takes pages
 * while the UI thread moves the focus. requeue puts back a page whose text was not delivered.
 */
package com.solvalio.textReflow;

import java.util.TreeSet;

/**
 * The order in which pages are reflowed: the page shown first, then the following pages, then the
 * ones before it. Used by the reflow task's thread and the UI thread.
 */
class PageSequencer {

	private final ReflowController controller;
	private final TreeSet<Integer> pending = new TreeSet<Integer>();
	private int focus;

	PageSequencer(ReflowController controller, int pageCount) {
		this.controller = controller;
		for (int i = 0; i < pageCount; i++) {
			pending.add(Integer.valueOf(i));
		}
	}

	synchronized boolean isDone() {
		return pending.isEmpty();
	}

	/**
	 * Takes the next page index to reflow: the first pending page from the focus on, else the last
	 * pending page before it. -1 when all are done.
	 */
	synchronized int next() {
		if (pending.isEmpty()) {
			return -1;
		}
		// ceiling finds the first pending page at or after the focus. With pending {1, 4, 7}:
		// focus 5 gives 7, then focus 8 gives none, so last() gives 4 and then 1, nearest first.
		Integer page = pending.ceiling(Integer.valueOf(focus));
		if (page == null) {
			page = pending.last();
		}
		pending.remove(page);
		return page.intValue();
	}

	/**
	 * A page taken by next() whose text was not delivered: it is reflowed again later.
	 */
	synchronized void requeue(int page) {
		pending.add(Integer.valueOf(page));
	}

	/**
	 * The reflow view scrolled: pages around its current page come first.
	 */
	void onScroll(int y) {
		if (controller.layout != null) {
			// getCurrentPage is 1-based, hence the minus one; setFocus turns the 0 it returns
			// without pages into -1, then clamps that to 0.
			setFocus(controller.layout.getCurrentPage() - 1);
		}
	}

	synchronized void setFocus(int page) {
		focus = Math.max(page, 0);
	}
}
