/*
 * Re-lays out the viewer at its current zoom, then scrolls the content horizontally to offset
 * scaled by scale over divisor.
 */
package com.solvalio.viewer.gesture;

class ScrollHorizontalTask implements Runnable {
	private final int offset;
	final Viewer viewer;
	private final float divisor;
	
	ScrollHorizontalTask(Viewer viewer, int offset, float divisor){
		this.viewer = viewer;
		this.offset = offset;
		this.divisor = divisor;
	}	
	
	@Override
	public void run() {
		viewer.refreshLayout();
		viewer.zoomTo(viewer.zoom, null);
		// For example, offset 300, scale 2 and divisor 3 give x = 200.
		viewer.pageDisplay.getScrollContainer().getContentView().scrollTo((int)(offset * viewer.scale / divisor), 0); 
	}
}
