/*
 * List item that keeps its own reference to its destination, for getPage and toString.
 */
package com.solvalio.cloud;

import com.solvalio.android.pdf.Destination;
import com.solvalio.android.pdf.PageDestination;
import com.solvalio.viewer.common.DestinationItem;
import com.solvalio.viewer.gesture.Viewer;

public class PageItem extends DestinationItem {
	private Destination dest;
	
	public PageItem(Destination dest, Viewer view, int ind) {
		super(dest, view, ind);
		
		this.dest = dest;
	}
	
	/**
	 * Throws ClassCastException if the destination is not a PageDestination.
	 */
	public PageDestination getPage() {
		return (PageDestination) dest;
	}
	
	@Override
	public String toString() {
		return dest.toString();
	}
}
