/*
 * TextSearch implements this contract. start begins a search, findNext and findPrevious move
 * through the matches, and the two getters report the text and the document being searched.
 */
package com.solvalio.viewer.utils;

import com.solvalio.android.destinations.DocumentSnapshot;

/**
 * A running text search over one document: it can step to the next or previous match and be
 * stopped or cleared.
 */
public interface SearchSession {

	public void start();

	public void findNext();

	public void findPrevious();

	/**
	 * Stops looking; matches already shown stay.
	 */
	public void cancel();

	/**
	 * Stops looking and removes the shown matches.
	 */
	public void clear();

	public String getSearchText();

	public DocumentSnapshot getDocument();
}
