/*
 * Names the three views the document area can switch between.
 */
package com.solvalio.viewer;

/**
 * What the document area shows: the page list, the reflowed text or the page thumbnails.
 */
public enum DisplayMode {
	CONTINUOUS, REFLOW, THUMBNAIL
}
