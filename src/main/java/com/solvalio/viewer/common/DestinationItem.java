/*
 * Holds a destination and the viewer to show it in; goTo hands the destination to
 * Viewer.goToDestination.
 */
package com.solvalio.viewer.common;

import com.solvalio.android.pdf.Destination;
import com.solvalio.viewer.gesture.Viewer;

/**
 * One entry of a destination list: a destination to show in the viewer.
 */
public class DestinationItem {

	protected Destination destination;

	protected Viewer viewer;

	public DestinationItem(Destination destination, Viewer viewer, int index) {
		this.destination = destination;
		this.viewer = viewer;
	}

	/**
	 * Shows the destination in the viewer.
	 */
	public void goTo() {
		viewer.goToDestination(destination);
	}
}
