/*
 * Immutable value passed to AnnotationListener.onViewChange that describes one page or annotation
 * change by type code, target page and an optional extra integer.
 */
package com.solvalio.android.pdf;

/**
 * A change to the document view: its type (18 = a page moved, 19 = a page deleted, 20 = a page's
 * annotations changed), the target page index and extra data (for a page move, the source index).
 */
public class ViewChangeEvent {

	public static final int PAGE_MOVED = 18;

	public static final int PAGE_DELETED = 19;

	public static final int ANNOTATIONS_CHANGED = 20;

	private final int type;
	private final int targetIndex;
	/**
	 * Null when the event type carries no extra value; for PAGE_MOVED it holds the source index.
	 */
	private final Integer data;

	public ViewChangeEvent(int type, int targetIndex, Integer data) {
		this.type = type;
		this.targetIndex = targetIndex;
		this.data = data;
	}

	public int getType() {
		return type;
	}

	public int getTargetIndex() {
		return targetIndex;
	}

	public Integer getData() {
		return data;
	}
}
