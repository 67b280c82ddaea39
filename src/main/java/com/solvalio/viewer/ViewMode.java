/*
 * Three continuous-display layouts; reordering them changes what saved ordinals mean.
 */
package com.solvalio.viewer;

/**
 * Page layout of the continuous display. Stored by ordinal, in the order of the mode dialog labels.
 */
public enum ViewMode {
	VERTICAL_CONTINUOUS, HORIZONTAL_SINGLE, VERTICAL_SINGLE
}
