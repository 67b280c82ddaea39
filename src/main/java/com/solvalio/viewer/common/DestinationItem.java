package com.solvalio.viewer.common;

import com.solvalio.android.pdf.Destination;
import com.solvalio.viewer.gesture.Viewer;

/**
 * One entry of a destination list: a destination and its position in the list.
 */
public class DestinationItem {

	protected Destination destination;

	protected Viewer viewer;

	protected int index;

	public DestinationItem(Destination destination, Viewer viewer, int index) {
		this.destination = destination;
		this.viewer = viewer;
		this.index = index;
	}

	public Destination getDestination() {
		return destination;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Shows the destination in the viewer.
	 */
	public void goTo() {
		viewer.goToDestination(destination);
	}
}
