/*
 * Plain holder of two display options with getters and setters; nothing here reacts when a value
 * changes.
 */
package com.solvalio.viewer.views;

/**
 * How pages are shown: fitted to the viewer width or not, and on which background.
 */
public class PageSettings {

	private boolean fitWidth;

	/**
	 * Stored as given; no range check is made here.
	 */
	private int backgroundIndex;

	public boolean isFitWidth() {
		return fitWidth;
	}

	public void setFitWidth(boolean fitWidth) {
		this.fitWidth = fitWidth;
	}

	public int getBackgroundIndex() {
		return backgroundIndex;
	}

	public void setBackgroundIndex(int backgroundIndex) {
		this.backgroundIndex = backgroundIndex;
	}
}
