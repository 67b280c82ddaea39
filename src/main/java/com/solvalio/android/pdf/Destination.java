package com.solvalio.android.pdf;

/**
 * A place in the document to go to.
 */
public abstract class Destination {

	/** The 0-based index of the target page. */
	public abstract int getPageIndex();
}
