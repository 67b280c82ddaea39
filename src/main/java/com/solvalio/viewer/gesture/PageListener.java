package com.solvalio.viewer.gesture;

/**
 * Told when the viewer's current page changes.
 */
public interface PageListener {

	/**
	 * @param page the new current page, 1-based
	 */
	public void onPageChanged(int page);
}
