/*
 * Direction a text search walks through the pages, one page per step.
 */
package com.solvalio.viewer.utils;

public enum SearchDirection {
	FORWARD, BACKWARD
}
